/*
 * Click listener that asks the presenter to show the report dialog.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.view.View

internal class ShowReportDialogClickListener(private val presenter: BookDetailPresenter) :
    View.OnClickListener {
    override fun onClick(p0: View?) {
        presenter.showReportDialog()
    }
}
