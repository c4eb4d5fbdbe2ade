/*
 * Click handler that only dismisses the AlertDialog it was built with and ignores the clicked
 * view.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.app.AlertDialog
import android.view.View

internal class BookDetailTopActivityPresenter1ShowReportDialog1(private val alertDialog: AlertDialog):View.OnClickListener {

    override fun onClick(v: View?) {

        alertDialog.dismiss()

    }

}
