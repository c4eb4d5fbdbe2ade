/*
 * Wraps CountDownTimer to drive a code-request button. Each tick shows the remaining whole seconds
 * followed by tip and records the remaining milliseconds. The end of the count, or cancelCount,
 * restores the button text and enables it. An optional XEditText stays disabled while the count
 * runs.
 */
package com.welrenor.duomiread.utils

import android.os.CountDownTimer
import android.widget.TextView

import com.welrenor.duomiread.widget.XEditText

class CountDownUtil : CountDownTimer {
    private var tv: TextView
    private var tip: String = "s后重发"
    var currentMillisInFuture: Long = 0
        get() = field
    private var edittext: XEditText? = null
    private var onTickClickable = false


    constructor(tv: TextView, millisInFuture: Long = 60000, countDownInterval: Long = 1000) : super(
        millisInFuture,
        countDownInterval
    ) {
        this.tv = tv
    }

    override fun onFinish() {
        tv.isEnabled = true
        tv.text = "获取验证码"
        edittext?.isEnabled = true
    }

    /**
     * Example: with 59400 ms left the button shows 59 followed by tip, and it stays disabled
     * unless setClickAble(true) was called.
     */
    override fun onTick(millisUntilFinished: Long) {
        currentMillisInFuture = millisUntilFinished
        tv.isEnabled = onTickClickable
        tv.text = (millisUntilFinished / 1000).toString() + tip
        edittext?.isEnabled = false
    }

    fun cancelCount(){
        cancel()
        tv.isEnabled = true
        tv.text = "获取验证码"
        edittext?.isEnabled = true
    }

    fun setEdittext(edittext: XEditText) {
        this.edittext = edittext
    }

    fun setTipText(tip: String) {
        this.tip = tip
    }

    fun setClickAble(clickAble: Boolean) {
        onTickClickable = clickAble
    }
}
