/*
 * Pill-shaped progress bar. Each draw strokes a rounded orange outline, then, once progress
 * reaches 5, fills a rounded bar whose right edge is the progress fraction of the width, painted
 * with a linear gradient. setProgress clamps the value to max and schedules a redraw, and
 * onMeasure stores the size that onDraw uses.
 */
package com.welrenor.duomiread.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class GradientProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var mWidth: Int = 0
    private var mHeight: Int = 0
    private val BORDER_STROCK = 1f
    private var mProgress = 5
    private var max = 100f
    private var mPaint: Paint = Paint()
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // One pixel less than measured, so the 1px outline stays inside the view.
        mWidth = measuredWidth - 1
        mHeight = measuredHeight - 1
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val radius = (mHeight / 2).toFloat()
        val rect = RectF(0f, 0f, mWidth.toFloat(), mHeight.toFloat())

        mPaint.isAntiAlias = true
        mPaint.color = Color.parseColor("#FF7536")
        mPaint.strokeWidth = BORDER_STROCK
        mPaint.style = Paint.Style.STROKE
        canvas?.drawRoundRect(rect, radius, radius, mPaint)
        mPaint.style = Paint.Style.FILL
        // Values from 0 to 4 draw only the outline.
        if (mProgress < 5) {
            return
        }
        // With max 100, a progress of 40 gives 0.4, so the fill ends at 0.4 * mWidth.
        val progress = mProgress / max
        rect.set(BORDER_STROCK, BORDER_STROCK, mWidth * progress, mHeight - BORDER_STROCK)
        var gradient = LinearGradient(BORDER_STROCK, BORDER_STROCK, mWidth * progress, getHeight() - BORDER_STROCK, intArrayOf(Color.parseColor("#F9A301"), Color.parseColor("#FD6F1A")), null, Shader.TileMode.MIRROR)
        mPaint.shader = gradient
        canvas?.drawRoundRect(rect, radius, radius, mPaint)
        // The shader is cleared so the next draw's outline stroke uses the plain color.
        mPaint.setShader(null)
    }

    fun setProgress(currentCount: Int) {
        // Only the upper bound is clamped; negative counts are stored as given.
        mProgress = if (currentCount > max) {
            max.toInt()
        } else {
            currentCount
        }
        postInvalidate()
    }
}
