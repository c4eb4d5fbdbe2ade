/*
 * On a tap on a report row, marks that row checked in the adapter and enables the submit button.
 * It then writes the position into the IntRef box, so any holder of the same box sees the choice.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welrenor.duomiread.widget.ObserverButton
import kotlin.jvm.internal.Ref

internal class ReportItemClickListener(
    private val reportAdapter: ReportAdapter,
    private val btnSubmit: Ref.ObjectRef<ObserverButton>,
    private val checkPos: Ref.IntRef
) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View, position: Int
    ) {
        reportAdapter.setCheckId(position)
        btnSubmit.element.initBtn(true)
        checkPos.element = position
    }
}
