package com.welrenor.duomiread.utils

import android.util.Base64
import java.io.File

object ImageUtils {

    /**
     * The image file's bytes as Base64 text (no line breaks); defaultValue when the file cannot
     * be read.
     */
    fun imgToBase64(path: String?, defaultValue: String): String {
        return try {
            Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
            defaultValue
        }
    }
}
