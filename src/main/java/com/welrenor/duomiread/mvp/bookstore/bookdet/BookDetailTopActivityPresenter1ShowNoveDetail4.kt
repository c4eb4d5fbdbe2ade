/*
 * Click handler that only delegates to the presenter's showReportDialog and ignores the clicked
 * view.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.view.View

internal class BookDetailTopActivityPresenter1ShowNoveDetail4(private val presenter: BookDetailTopActivityPresenter1):View.OnClickListener {

    override fun onClick(v: View?) {
        presenter.showReportDialog()
    }

}
