/*
 * Wraps the share SDK so that screens can fetch a user's profile from a third-party platform or
 * prepare a share to it. Profile requests go straight to UMShareAPI, and results come back through
 * one shared authListener. Shares first pass through checkPermission: once every permission is
 * granted, share builds a ShareAction and hands it back through the caller's ShareListener. The
 * listener fields are shared by all callers, so each call replaces the one kept from the previous
 * call.
 */
package com.zennorex.appbase.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.afollestad.materialdialogs.MaterialDialog
import com.dino.library_umeng.UmengListener.AuthListener
import com.dino.library_umeng.UmengListener.ShareListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.observers.DisposableObserver

/**
 *    desc   : 友盟分享与第三方平台信息获取
 */
object UmengUtil {

    /**
     * These are requested together before any share, and RxPermissions emits a single true only
     * when every one of them is granted.
     */
    val mPermissionList = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE)

    private var TAG = "UmengUtil"

    /**
     * This single slot serves all callers. Each getPlatformInfo call overwrites it, so only the
     * latest caller receives results, and the listener stays referenced after its callback has
     * run.
     */
    private var umengListener: AuthListener? = null

    private var shareListener: ShareListener? = null


    /**
     * The listener is stored before the request starts so that authListener, which the SDK calls
     * back, can forward the outcome to it.
     */
    fun getPlatformInfo(activity: Activity, media: SHARE_MEDIA, listener: AuthListener) {
        this.umengListener = listener
        val umShareAPI = UMShareAPI.get(activity)
        umShareAPI.getPlatformInfo(activity, media, authListener)
    }

    /**
     * One fixed callback object passes every event to whatever umengListener holds at that moment.
     * An event is dropped without notice if the field is null.
     */
    private var authListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {
            CustomLog.e("onStart" + platform.toString())
        }

        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
            CustomLog.e(TAG, "onComplete：" + platform.toString())
            umengListener?.complete(platform, action, data)
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            CustomLog.e(TAG, "取消了")
            umengListener?.cancel(platform, action)
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            CustomLog.e(TAG, "失败：" + t.message)
            umengListener?.error(platform, action, t)
        }
    }

    /**
     * JvmStatic lets Java code call UmengUtil.umShare directly, without going through INSTANCE.
     */
    @JvmStatic
    fun umShare(activity: Activity, media: SHARE_MEDIA, listener: ShareListener) {
        checkPermission(activity, media, listener)
    }


    /**
     * This only sets the platform and callback; nothing is sent here. The callback reads the
     * shareListener field when it fires, so a later share call changes who receives the results.
     */
    internal fun share(activity: Activity, media: SHARE_MEDIA, listener: ShareListener): ShareAction {
        this.shareListener = listener
        return ShareAction(activity).setPlatform(media).setCallback(object : UMShareListener {
            override fun onResult(p0: SHARE_MEDIA?) {
                shareListener?.result(p0)
            }

            override fun onCancel(p0: SHARE_MEDIA?) {
                shareListener?.cancel(p0)
            }

            override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                CustomLog.e(TAG, "失败：" + p1?.message)
                shareListener?.error(p0, p1)
            }

            override fun onStart(p0: SHARE_MEDIA?) {
                CustomLog.e("start" + p0)
            }
        })
    }

    /**
     * 检测权限
     */
    @SuppressLint("CheckResult")
    private fun checkPermission(activity: Activity, media: SHARE_MEDIA, shareListener: ShareListener) {
        val permissions = RxPermissions(activity)
        // The request produces one Boolean for all the permissions taken together, not one per
        // permission.
        permissions.request(*mPermissionList)
                .subscribeWith(object : DisposableObserver<Boolean>() {
                    override fun onNext(value: Boolean) {
                        if (value) {
                            shareListener.setShareAction(share(activity, media, shareListener))
                        } else {
                            // If any permission was denied, the user sees a help dialog instead,
                            // and the ShareListener gets no callback. Pressing the positive button
                            // opens the system settings page; the negative button only dismisses
                            // the dialog.
                            MaterialDialog.Builder(activity)
                                    .title("帮助")
                                    .content("当前应用缺少分享所需权限。\n请点击“设置”-“权限”-打开所需权限。\n最后点击两次后退按钮即可返回。")
                                    .positiveText("设置")
                                    .negativeText("取消")
                                    .onPositive { dialog, which ->
                                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        // The package: URI built from this app's own package name
                                        // makes the settings screen show this app's details page.
                                        intent.data = Uri.parse("package:" + activity.packageName)
                                        activity.startActivity(intent)
                                    }.show()
                        }
                    }

                    // A failure of the permission request is only logged, and the ShareListener is
                    // not told about it.
                    override fun onError(e: Throwable) {
                        CustomLog.e(TAG, "检测限抛异常了：" + e.message)
                    }

                    override fun onComplete() {

                    }
                })



    }


}
