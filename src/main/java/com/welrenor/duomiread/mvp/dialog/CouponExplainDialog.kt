/*
 * Shows the dialog_coupon_explain layout as a bottom-style dialog. Its single btn_know button
 * dismisses it, and nothing is returned to the caller.
 */
package com.welrenor.duomiread.mvp.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.widget.Button
import com.welrenor.duomiread.R

class CouponExplainDialog(private val activity: Activity) : AlertDialog(activity, R.style.bottom_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_coupon_explain)
        initData()
    }

    /**
     * Must run after setContentView, because the button lookup needs the inflated layout.
     */
    fun initData() {
        findViewById<Button>(R.id.btn_know).setOnClickListener {
            dismiss()
        }

    }
}
