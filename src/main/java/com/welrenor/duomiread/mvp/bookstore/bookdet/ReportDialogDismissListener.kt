/*
 * Click listener that dismisses the report AlertDialog it was built with.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.app.AlertDialog
import android.view.View

internal class ReportDialogDismissListener(private val alertDialog: AlertDialog) :
    View.OnClickListener {
    override fun onClick(p0: View?) {
        alertDialog.dismiss()
    }
}
