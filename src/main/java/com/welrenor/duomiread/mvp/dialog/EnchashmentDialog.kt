/*
 * Bottom-style notice that shows the caller-supplied tip in tv_tip. btn_know runs the callback and
 * then dismisses, while closeIv dismisses without calling it.
 */
package com.welrenor.duomiread.mvp.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.welrenor.duomiread.R

class EnchashmentDialog(private val activity: Activity, private val tip: String, listener: () -> Unit) : AlertDialog(activity, R.style.bottom_dialog) {

    private var listener: (() -> Unit)? = listener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.enchashment_dialog)
        // The tip is set after setContentView, because tv_tip exists only once the layout is
        // inflated.
        findViewById<TextView>(R.id.tv_tip).text = tip
        initData()
    }

    private fun initData() {
        findViewById<Button>(R.id.btn_know).setOnClickListener {
            listener?.invoke()
            dismiss()
        }

        findViewById<ImageView>(R.id.closeIv).setOnClickListener {
            dismiss()
        }
    }
}
