/*
 * Shows a two-choice dialog: btn_perfect_obtain calls listener, btn_refuse calls listener1, and
 * each then dismisses. The close icon dismisses without calling either callback, so callers can't
 * tell closing apart from doing nothing.
 */
package com.welrenor.duomiread.mvp.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.welrenor.duomiread.R

class PerfectTipDialog(activity: Activity, private val listener: () -> Unit, private val listener1: () -> Unit) : AlertDialog(activity, R.style.bottom_dialog) {

    private var activity = activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.perfect_tip_dialog)
        initData()
    }

    fun initData() {
        findViewById<ImageView>(R.id.closeIv).setOnClickListener{
            dismiss()
        }

        findViewById<Button>(R.id.btn_perfect_obtain).setOnClickListener {
            // Each callback runs before dismiss, so it sees the dialog still showing.
            listener()
            dismiss()
        }
        findViewById<Button>(R.id.btn_refuse).setOnClickListener {
            listener1()
            dismiss()
        }
    }

}
