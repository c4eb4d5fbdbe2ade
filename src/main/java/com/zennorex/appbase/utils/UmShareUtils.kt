/*
 * Shares a web link through the Umeng social SDK and turns each share outcome into a log line or a
 * toast. getInstance creates a single instance on first use and returns it after that. Every share
 * uses the same listener object.
 */
package com.zennorex.appbase.utils

import android.app.Activity
import android.content.Context

import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/**
 * description:友盟网页分享
 */
class UmShareUtils private constructor() {

    /**
     * Shares a web page (url, title, description, thumbnail) to the platform. The outcome is
     * shown as a toast.
     */
    fun naviteShareWithChannel(activity: Activity, media: SHARE_MEDIA, title: String?, url: String?,
                               description: String?, text: String?, thumb: UMImage?) {
        val web = UMWeb(url)
        web.title = title
        web.description = description
        if (thumb != null) web.setThumb(thumb)
        // The action targets the chosen platform with the web media; results arrive later through
        // shareListener.
        ShareAction(activity).setPlatform(media).withMedia(web).setCallback(shareListener).share()
    }

    /**
     * Start is only logged; success, error and cancel each show a toast through ToastTools, which
     * shows nothing until its init has run.
     */
    private val shareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA?) {
            CustomLog.d(TAG, "share start $platform")
        }

        override fun onResult(platform: SHARE_MEDIA?) {
            ToastTools.showToast("分享成功")
        }

        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
            // t may be null, in which case its message prints as null.
            CustomLog.e(TAG, "share error $platform: ${t?.message}")
            ToastTools.showToast("分享失败")
        }

        override fun onCancel(platform: SHARE_MEDIA?) {
            ToastTools.showToast("分享已取消")
        }
    }

    companion object {
        private const val TAG = "UmShareUtils"

        @Volatile
        private var instance: UmShareUtils? = null

        @JvmStatic
        fun getInstance(context: Context): UmShareUtils {
            // The volatile read skips the lock once an instance exists. The second check inside
            // the lock stops two threads from each making one.
            return instance ?: synchronized(UmShareUtils::class.java) {
                instance ?: UmShareUtils().also { instance = it }
            }
        }
    }
}
