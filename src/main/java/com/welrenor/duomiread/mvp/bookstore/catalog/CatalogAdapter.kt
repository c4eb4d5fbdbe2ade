/*
 * Renders a chapter list in which each row shows the chapter title, a free marker when
 * purchaseState is false, and a title color picked by purchase state. The row at the tracked
 * current index gets the main color instead. setPosition and reversePosition change that index and
 * then redraw the whole list.
 */
package com.welrenor.duomiread.mvp.bookstore.catalog

import android.support.v7.widget.RecyclerView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.BookChapterBean

/**
 * @function 目录
 */
class CatalogAdapter(data: List<BookChapterBean>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<BookChapterBean>(recyclerView, R.layout.catalog_item_layout, data) {

    /**
     * Index of the highlighted row, compared with each row's layoutPosition in convert. It starts
     * at the first row.
     */
    private var currentPositon = 0

    override fun convert(helper: BaseViewHolder, item: BookChapterBean) {
        if (item.isPurchaseState)
            helper.setTextColor(com.welrenor.jingdianread.R.id.nameTv, mContext.resources.getColor(R.color.title_color))
        helper.setText(com.welrenor.jingdianread.R.id.nameTv, item.titleName)
        helper.setVisible(R.id.isFree, !item.purchaseState)
        helper.setTextColor(com.welrenor.jingdianread.R.id.nameTv,if(item.isPurchaseState)mContext.resources.getColor(R.color.title_color) else mContext.resources.getColor(R.color.sub_color3) )
        // This check runs after the purchase-state color is set, so the highlight color wins on
        // the current row.
        if (currentPositon == helper.layoutPosition) {
            helper.setTextColor(com.welrenor.jingdianread.R.id.nameTv, mContext.resources.getColor(R.color.main_color))
        }
    }

    fun setPosition(pos:Int){
        currentPositon = pos
        notifyDataSetChanged()
    }

    fun reversePosition(){
        // Mirrors the index within the list. For example, with 10 chapters and index 2 the result
        // is 10 - 2 - 1 = 7.
        currentPositon = data.size - currentPositon-1
        notifyDataSetChanged()
    }
}
