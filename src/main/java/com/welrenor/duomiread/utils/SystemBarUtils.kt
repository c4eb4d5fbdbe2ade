package com.welrenor.duomiread.utils

import android.app.Activity
import android.view.View

/**
 * Shows and hides the status and navigation bars of the reading screen. The layout keeps its
 * full-screen size either way, so the page does not jump.
 */
object SystemBarUtils {

    fun hideStableStatusBar(activity: Activity) {
        addFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    fun showUnStableStatusBar(activity: Activity) {
        clearFlags(activity, View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    fun hideStableNavBar(activity: Activity) {
        addFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    fun showUnStableNavBar(activity: Activity) {
        clearFlags(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    private fun addFlags(activity: Activity, flags: Int) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or flags
    }

    private fun clearFlags(activity: Activity, flags: Int) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility and flags.inv()
    }
}
