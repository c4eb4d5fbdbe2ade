/*
 * Item click listener for the report list that marks the tapped row as checked, enables the submit
 * button and records the position. The position is written into checkPos, a mutable reference held
 * by the caller, so it can still be read after this listener returns.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.widget.ObserverButton
import kotlin.jvm.internal.Ref

internal class BookDetailTopActivityPresenter1ShowReportDialogLambda1(private val thisApply: ReportAdapter,private val btnSubmit: Ref.ObjectRef<Any>,private val checkPos: Ref.IntRef):BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
        // setCheckId redraws every row, which clears the mark on any row that was checked before.
        thisApply.setCheckId(position)
        (btnSubmit.element as ObserverButton).initBtn(true)
        // A later tap overwrites the stored position, so only the latest choice is kept.
        checkPos.element=position

    }

}
