/*
 * Binds each background thumbnail resource to a RoundedImageView and draws a main_color border on
 * the selected one and a transparent border on all others. Selection starts at position 0.
 * setBgStyleChecked changes it and redraws the list, so the old and the new item both rebind.
 */
package com.welrenor.duomiread.mvp.read.share

import android.support.v7.widget.RecyclerView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.welrenor.duomiread.R

class ShareBgAdapter(data: List<Int>?, recyclerView: RecyclerView) :
    BaseRecyclerViewAdapter<Int>(recyclerView, R.layout.share_bg_item_layout, data) {
    
    /**
     * Compared with each holder's layoutPosition in convert to decide which thumbnail is
     * highlighted.
     */
    private var currentChecked: Int? = 0
    override fun convert(helper: BaseViewHolder, item: Int) {
        val bgRv = helper.getView<RoundedImageView>(R.id.bgRv)
        bgRv.setImageResource(item)
        if (currentChecked != helper.layoutPosition) {
            bgRv.borderColor = mContext.resources.getColor(android.R.color.transparent)
        }else{
            bgRv.borderColor = mContext.resources.getColor(R.color.main_color)
        }


    }

    /**
     * 选择背景样式
     */
    fun setBgStyleChecked(position: Int) {
        if (currentChecked != position) {
            currentChecked = position
            // Rebinding the whole list clears the border on the previously selected item as well
            // as setting it on the new one.
            notifyDataSetChanged()
        }
    }
}
