/*
 * Click listener that dismisses the given AlertDialog, whichever view was clicked.
 */
package com.welrenor.duomiread.mvp.read

import android.app.AlertDialog
import android.view.View

class DismissDialogListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
