/*
 * Lets an activity take a photo or pick an image, and turns the returned Uri into a file path.
 * openCamera and openPhotoSelect first call checkPermission, which requests camera and storage
 * permission and returns false while either is missing, so nothing is launched on that call.
 * Results come back to the activity under CommonConstants request codes, and the camera writes its
 * photo to cameraSavePath through uri. getRealPathFromUri picks a lookup by API level. The API 19+
 * branch sorts document, content and file Uris, and every case except file Uris goes through
 * getDataColumn.
 */
package com.welrenor.duomiread.utils

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity

import com.welrenor.duomiread.constants.CommonConstants

import java.io.File

import pub.devrel.easypermissions.EasyPermissions

class ChooseImgUtils(
        private val activity: AppCompatActivity
) {
    private val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Set by openCamera to the Uri handed to the camera as its output, so the caller can find the
     * photo after the result returns.
     */
    var uri :Uri? = null

    /**
     * Fixed when the object is built, named after the current milliseconds in the external storage
     * root, so every photo taken through one instance goes to the same file.
     */
    var cameraSavePath = File(Environment.getExternalStorageDirectory().path+ "/" + System.currentTimeMillis() + ".jpg")

    fun checkPermission():Boolean{
        // Both permissions must be granted; otherwise the request is shown with request code 1 and
        // false is returned, so the caller starts nothing.
        if (!EasyPermissions.hasPermissions(activity, permissions[1], permissions[0])){
            //没有权限就去申请
            EasyPermissions.requestPermissions(activity, "需要获取您的相册、照相使用权限", 1, permissions[0], permissions[1])
            return false
        }

        return true
    }


    fun openCamera(){
        if (checkPermission()){
            var intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // 判断版本是否在7.0以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, "com.welrenor.jingdianread.fileProvider", cameraSavePath)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                uri = Uri.fromFile(cameraSavePath)
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            activity.startActivityForResult(intent, CommonConstants.CAMERA_REQUESTCODE)
        }
    }


    fun openPhotoSelect(){
        if (checkPermission()){
            var intent= Intent();

            intent.action= Intent.ACTION_PICK

            intent.type= "image/*";

            activity.startActivityForResult(intent, CommonConstants.PHOTO_REQUESTCODE);
        }
    }


    /**
     * @function 根据URI获取真实地址
     * @param uri 原始地址
     */
    fun getRealPathFromUri(uri: Uri?):String?{
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getRealPathFromUriAboveApi19(activity, uri)
        else
            getRealPathFromUriBelowAPI19(activity, uri)
    }

    /**
     * 适配api19以下(不包括api19),根据uri获取图片的绝对路径
     * @param context 上下文对象
     * @param uri 图片的Uri
     * @return 如果Uri对应的图片存在, 那么返回该图片的绝对路径, 否则返回null
     */
    private fun getRealPathFromUriBelowAPI19(context: Context, uri: Uri?):String?{
       return  getDataColumn(context, uri, null, null)
    }


    /**
     * 适配api19及以上,根据uri获取图片的绝对路径
     *
     * @param context 上下文对象
     * @param uri     图片的Uri
     * @return 如果Uri对应的图片存在, 那么返回该图片的绝对路径, 否则返回null
     */
    private fun getRealPathFromUriAboveApi19(context: Context, uri: Uri?):String?{
        var filePath:String? = null
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 如果是document类型的 uri, 则通过document id来进行处理
            val documentId = DocumentsContract.getDocumentId(uri)
            // Media document ids look like type:number, for example image:42, and the part after
            // the colon is the row id used to query the images table.
            if (isMediaDocument(uri)) {// MediaProvider
                // 使用':'分割
                val id = documentId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]

                val selection = MediaStore.Images.Media._ID + "=?"
                val selectionArgs = arrayOf(id)

                filePath = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs)
            } else if (isDownloadsDocument(uri)) {// DownloadsProvider
                // A downloads document id is read as a number and appended to the public downloads
                // Uri.
                val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        java.lang.Long.valueOf(documentId))

                filePath = getDataColumn(context, contentUri, null, null)
            }
        } else if ("content".equals(uri?.scheme, ignoreCase = true)) {
            // 如果是 content 类型的 Uri
            filePath = getDataColumn(context, uri, null, null)
        } else if ("file" == uri?.scheme) {
            // 如果是 file 类型的 Uri,直接获取图片对应的路径
            filePath = uri?.path
        }
        return filePath
    }




    /**
     * 根据 Uri 和 selection 来获取真实地址
     *
     * @param context       上下文对象
     * @param uri           Uri
     * @param selection     where
     * @param selectionArgs list
     * @return 存在返回 Uri 对应文件的绝对路径, 否则返回 null
     */
    private fun getDataColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?):String?{
        var filePath:String? = null

        // Only the DATA column, which holds the file path, is requested; an empty cursor or any
        // exception leaves the result null.
        val column = MediaStore.Images.Media.DATA
        val projection = arrayOf(column)

        var cursor: Cursor? = null
        try {

            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(projection[0])
                filePath = cursor.getString(columnIndex)
            }
        } catch (e: Exception) {
        } finally {
            cursor?.close()
        }

        return filePath
    }


    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    private fun isMediaDocument(uri: Uri?):Boolean{
        return "com.android.providers.media.documents" == uri?.authority
    }

    private fun isDownloadsDocument(uri: Uri?):Boolean{
        return "com.android.providers.downloads.documents" == uri?.authority
    }

}
