/*
 * Click listener that dismisses the DialogPlus it was built with, whichever view was clicked.
 */
package com.welrenor.duomiread.mvp.read

import android.view.View

import com.orhanobut.dialogplus.DialogPlus

class CloseDialogListener(private val dialog: DialogPlus) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
