/*
 * Builds three number boxes separated by colon texts. setStopTime shows the time left and starts a
 * one-second CountDownTimer that rewrites the boxes on each tick. The stop time is stored so that
 * re-attaching to a window restarts the count from the clock, while detaching cancels the timer.
 */
package com.welrenor.duomiread.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Hours, minutes and seconds left until a stop time ("05:09:01"), counting down each second
 * and staying at 00:00:00 once the time has passed.
 */
class CountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val hourTv = TextView(context)
    private val minuteTv = TextView(context)
    private val secondTv = TextView(context)
    private var timer: CountDownTimer? = null
    private var stopTime = 0L

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(hourTv)
        addView(colon())
        addView(minuteTv)
        addView(colon())
        addView(secondTv)
        show(0)
    }

    private fun colon() = TextView(context).apply { text = ":" }

    /** Margins, in px, around each of the three number boxes. */
    fun setLinearLayoutMargin(left: Int, top: Int, right: Int, bottom: Int) {
        for (tv in arrayOf(hourTv, minuteTv, secondTv)) {
            // The boxes were added to this LinearLayout in init, so their params are
            // LinearLayout.LayoutParams and the cast holds.
            val params = tv.layoutParams as LayoutParams
            params.setMargins(left, top, right, bottom)
            tv.layoutParams = params
        }
    }

    /** Padding, in px, inside each of the three number boxes. */
    fun setTextViewPadding(left: Int, top: Int, right: Int, bottom: Int) {
        for (tv in arrayOf(hourTv, minuteTv, secondTv)) {
            tv.setPadding(left, top, right, bottom)
        }
    }

    /** Starts counting down to stopTime, in epoch milliseconds. */
    fun setStopTime(stopTime: Long) {
        // Any running timer is cancelled first, so two timers never write to the boxes at once.
        timer?.cancel()
        this.stopTime = stopTime
        val left = stopTime - System.currentTimeMillis()
        // A stop time that has already passed shows zeros and starts no new timer.
        if (left <= 0) {
            show(0)
            return
        }
        show(left)
        timer = object : CountDownTimer(left, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                show(millisUntilFinished)
            }

            override fun onFinish() {
                show(0)
            }
        }.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The timer was cancelled on detach, so the remaining time is recomputed from the stored
        // stop time. This happens only once setStopTime has created a timer.
        if (timer != null) setStopTime(stopTime)
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        super.onDetachedFromWindow()
    }

    private fun show(millis: Long) {
        // Worked example: 18,541,000 ms is 18541 s. That gives 18541 / 3600 = 5 hours, 18541 %
        // 3600 = 541 s, so 9 minutes, and 541 % 60 = 1 second, shown as "05:09:01".
        val seconds = millis / 1000
        hourTv.text = String.format("%02d", seconds / 3600)
        minuteTv.text = String.format("%02d", seconds % 3600 / 60)
        secondTv.text = String.format("%02d", seconds % 60)
    }
}
