/*
 * Turns dp lengths into whole pixel counts using the screen density.
 */
package com.zennorex.appbase.utils

import android.content.Context
import android.content.res.Resources

/**
 * description:单位转换
 */
object ConvertUtils {

    @JvmStatic
    fun dp2px(context: Context?, dpValue: Float): Int {
        val density = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5, which is 28.
        return (dpValue * density + 0.5f).toInt()
    }
}
