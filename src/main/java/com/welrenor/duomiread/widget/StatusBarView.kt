package com.welrenor.duomiread.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zennorex.appbase.utils.StatusBarUtil

/**
 * Spacer the height of the system status bar, put at the top of screens that draw under it
 * (search, reader); setStatusBarDark also turns the status bar's icons and text dark.
 */
class StatusBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    fun setStatusBarDark(activity: Activity) {
        StatusBarUtil.setStatusBarDarkTheme(activity, true)
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (resId > 0) resources.getDimensionPixelSize(resId) else 0
        layoutParams = layoutParams?.apply { this.height = height }
    }
}
