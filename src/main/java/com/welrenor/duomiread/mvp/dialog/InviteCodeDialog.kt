/*
 * Shows a dialog with bookName as its tip text. The confirm button runs the caller's listener and
 * then dismisses, and the close icon dismisses without calling it.
 */
package com.welrenor.duomiread.mvp.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.welrenor.duomiread.R

class InviteCodeDialog(activity: Activity,private val bookName: String, private val listener: () -> Unit) : AlertDialog(activity, R.style.bottom_dialog) {

    private var activity = activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_invite_code)
        // This is set in onCreate, so the name is fixed when the dialog is first shown.
        findViewById<TextView>(R.id.tv_tip).setText(bookName)
        initData()
    }

    private fun initData() {
        findViewById<Button>(R.id.btn_know).setOnClickListener {
            listener()
            dismiss()
        }

        findViewById<ImageView>(R.id.closeIv).setOnClickListener{
            dismiss()
        }

    }

}
