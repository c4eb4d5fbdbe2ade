/*
 * Share callbacks for the current book. When a share is built, a web link is made from the
 * activity's URL plus the book's title, short intro and cover. Outcomes are then shown to the user
 * or sent to the share statistics call.
 */
package com.welrenor.duomiread.mvp.read

import com.dino.library_umeng.UmengListener
import com.welrenor.duomiread.utils.ModuleUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

class ReadShareListener(private val activity: ReadActivity) : UmengListener.ShareListener {
    override fun setShareAction(shareAction: ShareAction) {
        val web = UMWeb(activity.url)

        web.title = activity.mCollBook?.title
        web.description = activity.mCollBook?.shortIntro
        web.setThumb(UMImage(activity, activity.mCollBook?.cover))
        shareAction.withMedia(web).share()
    }

    override fun error(media: SHARE_MEDIA?, throwable: Throwable?) {
        // An error with no message returns without showing anything.
        activity.showToast(throwable?.message ?: return)
    }

    override fun result(media: SHARE_MEDIA?) {
        // A successful share sends the book id for statistics, and ShareStatCallback toasts the
        // reply; a missing id throws.
        ModuleUtils.shareStat(activity.mCollBook?._id ?: throw NullPointerException(),ShareStatCallback(activity))
    }

    override fun cancel(media: SHARE_MEDIA?) {
        activity.showToast("取消分享")
    }
}
