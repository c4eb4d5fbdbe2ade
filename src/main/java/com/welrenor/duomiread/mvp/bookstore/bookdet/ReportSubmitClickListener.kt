/*
 * On submit, opens FeedbackReportActivity with the book id and name from the activity's detailBean
 * plus a ReportType, then dismisses the dialog.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import com.welrenor.duomiread.mvp.mine.help.FeedbackReportActivity
import kotlin.jvm.internal.Ref

internal class ReportSubmitClickListener(
    private val presenter: BookDetailPresenter,
    private val checkPos: Ref.IntRef,
    private val alertDialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(p0: View) {
        // ReportType is the stored zero-based position plus one, as a string, so choosing row 0
        // sends "1". A null detailBean sends a null id and name.
        presenter.activity.startActivity(
            Intent(presenter.activity, FeedbackReportActivity::class.java).putExtra(
                "bookId",
                presenter.activity.detailBean?.novelId
            )
                .putExtra("bookName", presenter.activity.detailBean?.novelName).putExtra(
                    "ReportType",
                    (checkPos.element + 1).toString()
                )
        )
        alertDialog.dismiss()
    }
}
