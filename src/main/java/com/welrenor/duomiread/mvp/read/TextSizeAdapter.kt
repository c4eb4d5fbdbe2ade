/*
 * Binds a list of text sizes to rows and shows the highlight image only on the row whose layout
 * position equals currentChecked. setTextSizeChecked moves the highlight and redraws every row.
 */
package com.welrenor.duomiread.mvp.read

import android.support.v7.widget.RecyclerView
import android.view.View
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.welrenor.duomiread.R

class TextSizeAdapter(data: MutableList<Int>?, recyclerView: RecyclerView) :
        BaseRecyclerViewAdapter<Int>(recyclerView, R.layout.item_text_size_layout, data) {
    /**
     * Starts at 0, so the first row is highlighted until setTextSizeChecked is called.
     */
    private var currentChecked: Int? = 0

    override fun convert(helper: BaseViewHolder, item: Int) {
        val bgRv = helper.getView<RoundedImageView>(R.id.bgRv)
        if (currentChecked == null || currentChecked != helper.layoutPosition) {
            bgRv.visibility = View.GONE
        } else {
            bgRv.visibility = View.VISIBLE
        }
    }

    fun setTextSizeChecked(position: Int) {
        currentChecked = position
        // The whole list is redrawn so the old row hides its highlight and the new row shows it.
        notifyDataSetChanged()
    }
}
