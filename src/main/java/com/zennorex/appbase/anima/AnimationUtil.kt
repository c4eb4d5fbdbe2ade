package com.zennorex.appbase.anima

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/**
 * description:引导提示动画
 */
object AnimationUtil {

    /**
     * Shows the tip and keeps it bobbing up and down until stopAnimationWithGone.
     */
    @JvmStatic
    fun runLeadTipAnimation(view: View?) {
        if (view == null) return
        view.visibility = View.VISIBLE
        val distance = 6 * view.resources.displayMetrics.density
        val animation = TranslateAnimation(0f, 0f, 0f, -distance)
        animation.duration = 600
        animation.repeatCount = Animation.INFINITE
        animation.repeatMode = Animation.REVERSE
        view.startAnimation(animation)
    }

    /**
     * Ends the tip's animation and hides it.
     */
    @JvmStatic
    fun stopAnimationWithGone(view: View?) {
        if (view == null) return
        view.clearAnimation()
        view.visibility = View.GONE
    }
}
