/*
 * Writes debug and error lines to the Android log, under the given tag or, when that is null,
 * under a default tag.
 */
package com.zennorex.appbase.utils

import android.content.Context
import android.util.Log

/**
 * description:日志工具，单参数方法使用 init 时记下的包名作为 tag
 */
object CustomLog {

    private var defaultTag = "appbase"

    @JvmStatic
    fun init(context: Context) {
        // Until init runs, the default tag stays "appbase".
        defaultTag = context.packageName
    }

    @JvmStatic
    fun d(msg: String?) {
        // A null msg is logged as the text "null" rather than failing.
        Log.d(defaultTag, msg.toString())
    }

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        Log.d(tag ?: defaultTag, msg.toString())
    }

    @JvmStatic
    fun e(msg: String?) {
        Log.e(defaultTag, msg.toString())
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        Log.e(tag ?: defaultTag, msg.toString())
    }
}
