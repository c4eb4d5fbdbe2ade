/*
 * Clamps progress to 0..100 and draws two stroked arcs that start at the left end (180°) and sweep
 * clockwise over the top. The track covers the full half, and the progress arc covers 180 *
 * progress / 100 degrees. A touch maps the finger's angle around the bottom-centre point back to a
 * progress value, unless SetTouchAble(false) has turned that off.
 */
package com.welrenor.duomiread.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Half-circle scale of the growth screen: a grey upper arc with the part reached (progress,
 * 0..100) drawn over it in the accent colour. While touchable, a drag along the arc moves it.
 */
class HalfCircularScaleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var progress = 0.0
    private var touchAble = true
    private val stroke = 8 * resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = stroke; color = Color.parseColor("#E0E0E0")
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = stroke; color = Color.parseColor("#FF7F4C")
    }
    private val oval = RectF()

    fun setProgress(progress: Double) {
        this.progress = Math.max(0.0, Math.min(100.0, progress))
        invalidate()
    }

    fun SetTouchAble(touchAble: Boolean) {
        this.touchAble = touchAble
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The radius must fit both half the width and the full height, less one stroke. For
        // example, width 400, height 150 and stroke 8 give a radius of 142. The centre sits half a
        // stroke above the bottom edge.
        val radius = Math.min(width / 2f, height.toFloat()) - stroke
        if (radius <= 0) return
        val cx = width / 2f
        val cy = height - stroke / 2
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius)
        canvas.drawArc(oval, 180f, 180f, false, trackPaint)
        canvas.drawArc(oval, 180f, (180 * progress / 100).toFloat(), false, progressPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!touchAble) return false
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
            // The angle is measured from the right with y pointing up: right of centre is 0,
            // straight above is 90, left is 180. It is then inverted so that left means 0 and
            // right means 100. For example, 45° gives (180 - 45) / 180 * 100 = 75.
            val angle = Math.toDegrees(Math.atan2((height - event.y).toDouble(), (event.x - width / 2f).toDouble()))
            setProgress((180 - Math.max(0.0, Math.min(180.0, angle))) / 180 * 100)
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true
    }
}
