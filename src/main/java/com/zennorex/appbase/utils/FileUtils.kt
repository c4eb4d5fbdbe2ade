package com.zennorex.appbase.utils

import android.content.Context
import android.os.Environment

/**
 * description:文件工具
 */
object FileUtils {

    /**
     * The app's cache folder: on external storage when it is mounted, otherwise internal.
     */
    @JvmStatic
    fun getCachePath(context: Context?): String {
        if (context == null) return ""
        val external = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) context.externalCacheDir else null
        return (external ?: context.cacheDir).absolutePath
    }
}
