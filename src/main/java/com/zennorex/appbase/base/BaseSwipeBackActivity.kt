/*
 * Lets the user drag the page to the right from the left edge to close the activity. After
 * onCreate, onPostCreate moves the decor view's first child into a SwipeBackLayout. That layout's
 * onInterceptTouchEvent decides whether a drag started at the edge and runs mostly horizontally.
 * onTouchEvent then moves the content's translationX and, on release, either animates it out and
 * finishes or animates it back. swipeBackEnable is read on every intercept, so turning it off
 * takes effect from the next touch.
 */
package com.zennorex.appbase.base

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * description:侧滑返回 activity 基类
 * A drag that starts at the left edge moves the page with the finger; let go past a third of the
 * width (or flung to the right) it slides out and the activity finishes, otherwise it slides back.
 * setSwipeBackEnable(false) turns the gesture off.
 */
abstract class BaseSwipeBackActivity : AppCompatActivity() {

    private var swipeBackEnable = true
    private var swipeBackLayout: SwipeBackLayout? = null

    open fun setSwipeBackEnable(enable: Boolean) {
        swipeBackEnable = enable
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val decor = window.decorView as ViewGroup
        // The null check stops a second onPostCreate from wrapping the content twice. The content
        // is removed from the decor first because a view can have only one parent.
        if (swipeBackLayout == null && decor.childCount > 0) {
            val content = decor.getChildAt(0)
            decor.removeView(content)
            val layout = SwipeBackLayout(this)
            layout.addView(content, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            decor.addView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            swipeBackLayout = layout
        }
    }

    private inner class SwipeBackLayout(context: Context) : FrameLayout(context) {
        /**
         * Only touches that start within 20dp of the left edge can begin a swipe; at density 3
         * that is 60px.
         */
        private val edge = (20 * resources.displayMetrics.density).toInt()
        private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        /**
         * Four times the system minimum fling velocity, so only a firm flick to the right
         * dismisses a short drag.
         */
        private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity * 4
        private var downX = 0f
        private var downY = 0f
        private var fromEdge = false
        private var dragging = false
        private var velocityTracker: VelocityTracker? = null

        private val content: View?
            get() = if (childCount > 0) getChildAt(0) else null

        override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
            if (!swipeBackEnable) return false
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev.x
                    downY = ev.y
                    // Each DOWN resets fromEdge and dragging, so state from an earlier drag never
                    // carries over.
                    fromEdge = ev.x <= edge
                    dragging = false
                }
                MotionEvent.ACTION_MOVE -> if (fromEdge && !dragging) {
                    val dx = ev.x - downX
                    val dy = ev.y - downY
                    // A drag starts once the finger has moved right by more than the touch slop
                    // and further horizontally than vertically. For example, dx 12 and dy 5 with a
                    // slop of 8 starts it.
                    if (dx > touchSlop && dx > Math.abs(dy)) {
                        dragging = true
                        velocityTracker = VelocityTracker.obtain()
                    }
                }
            }
            return dragging
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            // With no drag active, the event also goes through the intercept test, which covers
            // touches that reach this layout because no child took them. Claiming an edge DOWN
            // keeps the following moves coming here.
            if (!dragging && !onInterceptTouchEvent(event)) {
                return super.onTouchEvent(event) ||
                        (swipeBackEnable && fromEdge && event.actionMasked == MotionEvent.ACTION_DOWN)
            }
            velocityTracker?.addMovement(event)
            val view = content ?: return true
            when (event.actionMasked) {
                MotionEvent.ACTION_MOVE -> view.translationX = Math.max(0f, event.x - downX)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    velocityTracker?.computeCurrentVelocity(1000)
                    val velocity = velocityTracker?.xVelocity ?: 0f
                    velocityTracker?.recycle()
                    velocityTracker = null
                    dragging = false
                    // CANCEL always slides back. UP slides out when the page is dragged past a
                    // third of the width (over 360px on a 1080px layout) or when the rightward
                    // velocity exceeds the fling threshold.
                    val out = event.actionMasked == MotionEvent.ACTION_UP &&
                            (view.translationX > width / 3f || velocity > minFlingVelocity)
                    if (out) {
                        view.animate().translationX(width.toFloat()).setDuration(200)
                                .setListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        finish()
                                        // Zero transition animations, so the page that has already
                                        // slid out does not play a second exit animation.
                                        overridePendingTransition(0, 0)
                                    }
                                }).start()
                    } else {
                        view.animate().translationX(0f).setDuration(200).setListener(null).start()
                    }
                }
            }
            return true
        }
    }
}
