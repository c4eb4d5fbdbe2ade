/*
 * Writes one debug log line for each lifecycle call it is handed, naming the package and, in
 * onCreate, the channel; it keeps no state between calls.
 */
package com.zennorex.appbase

import android.app.Application
import android.content.Context

import com.zennorex.appbase.utils.CustomLog

/**
 * description:application 生命周期代理，BaseApplication 在 attachBaseContext 中创建它，
 * 之后把 onCreate / onTerminate 转给它，并记下启动时的渠道
 */
class ApplicationDelegate {

    fun attachBaseContext(base: Context) {
        CustomLog.d(TAG, "attachBaseContext ${base.packageName}")
    }

    fun onCreate(application: Application, channel: String) {
        CustomLog.d(TAG, "onCreate ${application.packageName}, channel: $channel")
    }

    fun onTerminate(application: Application) {
        CustomLog.d(TAG, "onTerminate ${application.packageName}")
    }

    companion object {
        /**
         * Log tag shared by all three lifecycle messages.
         */
        private const val TAG = "ApplicationDelegate"
    }
}
