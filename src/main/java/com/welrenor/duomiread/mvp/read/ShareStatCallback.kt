/*
 * Callback that shows, as a toast, whatever text the share statistics call returns.
 */
package com.welrenor.duomiread.mvp.read

class ShareStatCallback(private val activity: ReadActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.showToast(it)
    }
}
