/*
 * Applies a reading background picked from a list. The tapped position indexes PageStyle.values(),
 * and the result sets both the adapter's checked mark and the read fragment's page style.
 */
package com.welrenor.duomiread.mvp.read

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.widget.page.PageStyle

import android.support.v7.widget.RecyclerView

class ReadBgItemClickListener(
    private val readBgAdapter: ReadBgAdapter,
    private val activity: ReadActivity,
    private val bgRecyclerView: RecyclerView
) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
        // The position must be below the number of PageStyle values, or values()[i] throws;
        // position 0 picks the first declared style.
        readBgAdapter.setPageStyleChecked(PageStyle.values()[i])
        activity.readFragment?.setPageStyle(PageStyle.values()[i])
    }
}
