/*
 * Sets one click listener on each given view and skips null views; a null listener clears them.
 */
package com.zennorex.appbase.utils

import android.view.View

/**
 * description:View 工具
 */
object ViewUtils {

    @JvmStatic
    fun setOnClickListeners(listener: View.OnClickListener?, vararg views: View?) {
        for (view in views) {
            view?.setOnClickListener(listener)
        }
    }
}
