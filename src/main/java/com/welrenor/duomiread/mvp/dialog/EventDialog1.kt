/*
 * Bottom-style event prompt built on dialog_event1. closeIv dismisses silently, and btn_buy_now
 * runs the caller's callback before dismissing, so only that button reaches the caller.
 */
package com.welrenor.duomiread.mvp.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.welrenor.duomiread.R

class EventDialog1(private val activity: Activity, listener: () -> Unit) : AlertDialog(activity, R.style.bottom_dialog) {

    /**
     * Nullable holder for the constructor callback, called with a safe call from the buy button.
     */
    private var listener: (() -> Unit)? = listener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_event1)
        initData()
    }

    fun initData() {
        findViewById<ImageView>(R.id.closeIv).setOnClickListener {
            dismiss()
        }
        findViewById<Button>(R.id.btn_buy_now).setOnClickListener {
            listener?.invoke()
            dismiss()
        }

    }
}
