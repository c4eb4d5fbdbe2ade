/*
 * Shows a row of page background images and outlines the one matching the current page style. Each
 * item is a drawable resource ID, and the outline goes on the item whose position equals the
 * style's ordinal.
 */
package com.welrenor.duomiread.mvp.read

import android.support.v7.widget.RecyclerView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.welrenor.duomiread.R
import com.welrenor.duomiread.widget.page.PageStyle

class ReadBgAdapter (data: MutableList<Int>?,recyclerView: RecyclerView) : BaseRecyclerViewAdapter<Int>(recyclerView,R.layout.bg_item_layout,data) {

    /**
     * Starts at 0, so the first item is outlined until a style is set; a null style outlines none,
     * and ordinal 2 outlines the third item.
     */
    private var currentChecked : Int? = 0

    override fun convert(helper: BaseViewHolder, item: Int) {
        val bgrv =helper.getView<RoundedImageView>(R.id.bgRv)
        bgrv.setImageResource(item)
        if(currentChecked == helper.layoutPosition){
            bgrv.borderColor = mContext.resources.getColor(R.color.main_color)
        }else{
            bgrv.borderColor = mContext.resources.getColor(android.R.color.transparent)
        }
    }

    fun setPageStyleChecked(pageStyle: PageStyle?){
        currentChecked = pageStyle?.ordinal
        notifyDataSetChanged()
    }
}
