/*
 * Records a chosen report reason. The tapped position becomes the adapter's checked id and is
 * written into the shared IntRef, and the submit button held in the ObjectRef is enabled.
 */
package com.welrenor.duomiread.mvp.read

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.mvp.bookstore.bookdet.ReportAdapter
import com.welrenor.duomiread.widget.ObserverButton

import kotlin.jvm.internal.Ref

class ReportItemClickListener(
    private val reportAdapter: ReportAdapter,
    private val btnSubmitRef: Ref.ObjectRef<Any?>,
    private val checkPosRef: Ref.IntRef
) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, element: Int) {
        // The ObjectRef must already hold an ObserverButton, or the cast on the next line throws.
        reportAdapter.setCheckId(element)
        (btnSubmitRef.element as ObserverButton).initBtn(true)
        // Writing through the ref makes the position visible to every holder of the same IntRef.
        checkPosRef.element = element
    }
}
