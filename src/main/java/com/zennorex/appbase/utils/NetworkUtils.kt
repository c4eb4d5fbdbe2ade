/*
 * Reports whether the device has an active, connected network. A null context, a missing service
 * or no active network each give false.
 */
package com.zennorex.appbase.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * description:网络状态工具
 */
object NetworkUtils {

    @JvmStatic
    fun isConnected(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }
}
