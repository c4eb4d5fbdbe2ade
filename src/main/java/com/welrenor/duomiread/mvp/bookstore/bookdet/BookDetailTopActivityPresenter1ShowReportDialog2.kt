/*
 * Click handler that opens FeedbackReportActivity with the detail bean's novelId and novelName,
 * then dismisses the dialog. checkPos is a mutable reference, so the report type is read when the
 * click happens, not when the handler is built.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import com.welrenor.duomiread.mvp.mine.help.FeedbackReportActivity
import kotlin.jvm.internal.Ref

internal class BookDetailTopActivityPresenter1ShowReportDialog2(private val presenter: BookDetailTopActivityPresenter1,private val checkPos: Ref.IntRef,private val alertDialog: AlertDialog):View.OnClickListener {

    override fun onClick(v: View?) {

        presenter.activity.startActivity(
                Intent(presenter.activity, FeedbackReportActivity::class.java).apply {
                    putExtra("bookId",presenter.activity.detailBean?.novelId)
                    putExtra("bookName",presenter.activity.detailBean?.novelName)
                    // Turns the zero-based list position into one-based text, so position 2 is
                    // sent as "3".
                    putExtra("ReportType",(checkPos.element+1).toString())
                }
        )
        // The dialog is dismissed only after startActivity has been called.
        alertDialog.dismiss()

    }

}
