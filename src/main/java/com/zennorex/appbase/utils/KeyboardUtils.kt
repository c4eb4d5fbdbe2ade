/*
 * Hides or shows the soft keyboard through the system input method service. Hiding needs a window
 * token; showing needs a focused view and waits for a delay first.
 */
package com.zennorex.appbase.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * description:软键盘工具
 */
object KeyboardUtils {

    @JvmStatic
    fun hideSoftInput(activity: Activity?, view: View?) {
        if (activity == null) return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        // The token comes from the given view, else the focused view, else the window's decor
        // view, so hiding still works when nothing has focus.
        val token = (view ?: activity.currentFocus)?.windowToken ?: activity.window.decorView.windowToken
        imm.hideSoftInputFromWindow(token, 0)
    }

    /**
     * Focuses the view and opens the keyboard for it after delayMs milliseconds.
     */
    @JvmStatic
    fun showSoftInput(context: Context?, view: View?, delayMs: Int) {
        if (context == null || view == null) return
        // The block runs on the view's UI thread after delayMs. Focus is given first so that the
        // keyboard has a view to attach to.
        view.postDelayed({
            view.isFocusable = true
            view.isFocusableInTouchMode = true
            view.requestFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }, delayMs.toLong())
    }
}
