package com.zennorex.appbase.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import java.io.File
import java.io.FileOutputStream

/**
 * description:图片工具
 */
object ImageUtils {

    /**
     * Writes the bitmap as a JPEG into the public Pictures folder (a folder named after the app)
     * and asks the media scanner to add it to the gallery. Returns the file, or null on failure.
     */
    @JvmStatic
    fun saveImageToGallery(context: Context?, bitmap: Bitmap?): File? {
        if (context == null || bitmap == null) return null
        return try {
            val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.packageName)
            if (!dir.exists()) dir.mkdirs()
            val file = File(dir, "${System.currentTimeMillis()}.jpg")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
            file
        } catch (e: Exception) {
            CustomLog.e("ImageUtils", "saveImageToGallery: " + e.message)
            null
        }
    }
}
