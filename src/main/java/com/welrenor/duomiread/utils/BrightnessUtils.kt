package com.welrenor.duomiread.utils

import android.app.Activity
import android.provider.Settings
import android.view.WindowManager

/**
 * The reading screen's brightness, 0..255 as the system setting counts it.
 */
object BrightnessUtils {

    /** The system's screen brightness (0..255). */
    fun getScreenBrightness(activity: Activity): Int {
        return Settings.System.getInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255)
    }

    /** Sets this window's brightness (0..255). */
    fun setBrightness(activity: Activity, brightness: Int) {
        val lp = activity.window.attributes
        lp.screenBrightness = brightness / 255f
        activity.window.attributes = lp
    }

    /** Lets the window follow the system brightness again. */
    fun setDefaultBrightness(activity: Activity) {
        val lp = activity.window.attributes
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        activity.window.attributes = lp
    }
}
