/*
 * Applies a text size level tapped in a list. The position is marked checked and converted to a
 * size by the setting manager. That size goes to the read fragment, and the level is saved in both
 * the setting manager and the activity.
 */
package com.welrenor.duomiread.mvp.read

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import android.support.v7.widget.RecyclerView

class TextSizeItemClickListener(
    private val textSizeAdapter: TextSizeAdapter,
    private val activity: ReadActivity,
    private val textSizeRecyclerView: RecyclerView
) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
        textSizeAdapter.setTextSizeChecked(i)
        val textSize =
            activity.mSettingManager?.getTextSize(i) ?: throw NullPointerException()
        activity.readFragment?.setTextSize(textSize)
        activity.mSettingManager?.textSizeLevel = i
        activity.mTextSizeLevel = i
    }
}
