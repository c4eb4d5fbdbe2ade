package com.welrenor.duomiread.mvp.read

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.widget.page.PageStyle

import kotlin.jvm.internal.Ref

class ReadBgItemClickListener(
    private val readBgAdapter: ReadBgAdapter,
    private val activity: ReadActivity,
    private val bgRecyclerView: Ref.ObjectRef<Any?>
) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
        // Rows must be in PageStyle declaration order; a position beyond the enum throws an index
        // error.
        readBgAdapter.pageStyleChecked = PageStyle.values()[i]
        activity.readFragment?.setPageStyle(PageStyle.values()[i])
    }
}
