/*
 * Sums the byte sizes of the internal cache folder and, when there is one, the external cache
 * folder, walking every subfolder, then formats the total with two decimals in the largest unit
 * below 1024. Clearing removes the contents of both folders but keeps the folders themselves.
 */
package com.welrenor.duomiread.utils

import android.content.Context
import java.io.File
import java.math.BigDecimal

/**
 * The app's cache folders (internal and external): their size for the settings screen, and
 * clearing them.
 */
object DataCleanManager {

    /** Size of the caches as text, e.g. "1.25MB". */
    fun getTotalCacheSize(context: Context): String {
        var size = getFolderSize(context.cacheDir)
        // externalCacheDir can be null, and then only the internal cache counts.
        context.externalCacheDir?.let { size += getFolderSize(it) }
        return getFormatSize(size.toDouble())
    }

    fun clearAllCache(context: Context) {
        deleteDir(context.cacheDir)
        context.externalCacheDir?.let { deleteDir(it) }
    }

    private fun deleteDir(dir: File) {
        // Subfolders are emptied before delete() is called on them, because a folder that still
        // has content is not removed. A null listFiles() result is skipped.
        dir.listFiles()?.forEach {
            if (it.isDirectory) deleteDir(it)
            it.delete()
        }
    }

    private fun getFolderSize(file: File): Long {
        var size = 0L
        file.listFiles()?.forEach {
            size += if (it.isDirectory) getFolderSize(it) else it.length()
        }
        return size
    }

    private fun getFormatSize(size: Double): String {
        val kiloByte = size / 1024
        // Worked example: 1,310,720 bytes gives 1280 KB, which gives 1.25 MB, so the result is
        // "1.25MB". Anything under 1024 bytes gives "0k".
        if (kiloByte < 1) return "0k"
        val megaByte = kiloByte / 1024
        if (megaByte < 1) return BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) return BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
        return BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
    }
}
