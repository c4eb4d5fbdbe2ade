/*
 * Lists book chapters for the reading catalog, coloring each title by its isStatus flag and
 * highlighting one current row. setPosition and reversePosition change that row and redraw the
 * whole list.
 */
package com.welrenor.duomiread.mvp.read

import android.support.v7.widget.RecyclerView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.widget.page.TxtChapter

class ReadCatalogAdapter(data: List<TxtChapter>?, recyclerView: RecyclerView?) : BaseRecyclerViewAdapter<TxtChapter>(recyclerView,R.layout.catalog_item_layout,data as MutableList<TxtChapter>?) {

    private var currentPositon = 0

    override fun convert(helper: BaseViewHolder, item: TxtChapter) {
        if(item.isStatus){
            helper.setTextColor(R.id.nameTv,mContext.resources.getColor(R.color.title_color))
        }
        helper.setText(R.id.nameTv,item.title)
        helper.setVisible(R.id.isFree,item.isStatus.not())
        // When isStatus is true the title gets title_color and isFree is hidden; when false it
        // gets sub_color3 and isFree is shown.
        helper.setTextColor(R.id.nameTv,if (item.isStatus) mContext.resources.getColor(R.color.title_color) else mContext.resources.getColor(R.color.sub_color3))
        // Runs last, so the current row's main_color wins over the status color.
        if(currentPositon == helper.layoutPosition){
            helper.setTextColor(R.id.nameTv,mContext.resources.getColor(R.color.main_color))
        }
    }

    fun setPosition(pos:Int){
        this.currentPositon = pos
        notifyDataSetChanged()
    }

    fun reversePosition(){
        // Mirrors the index for a list shown in reverse: with 10 chapters, position 2 becomes 7,
        // and applying it again gives 2.
        this.currentPositon = data.size-currentPositon-1
        notifyDataSetChanged()
    }

}
