/*
 * Receives the Umeng share callbacks for the book detail screen. setShareAction builds a web card
 * from the activity's url and the current book's title, intro and cover, then fires the share.
 * Cancellations and error messages become toasts, and a finished share is reported by book id.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import com.dino.library_umeng.UmengListener
import com.welrenor.duomiread.utils.ModuleUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

class BookDetailShareListener(private val activity: BookDetailActivity) : UmengListener.ShareListener {
    override fun cancel(media: SHARE_MEDIA?) {
        activity.showToast("取消分享")
    }

    override fun setShareAction(shareAction: ShareAction) {
        val url = activity.url
        val umWeb = UMWeb(url)
        umWeb.title = activity.mCollBookBean?.title
        umWeb.description = activity.mCollBookBean?.shortIntro
        val umImage = UMImage(activity, activity.mCollBookBean?.cover)
        umWeb.setThumb(umImage)
        shareAction.withMedia(umWeb).share()
    }


    override fun error(media: SHARE_MEDIA?, throwable: Throwable?) {
        throwable?.let { it1 -> throwable.message?.let { it2 -> activity.showToast(it2) } }

    }

    override fun result(media: SHARE_MEDIA?) {
        // With no book id the stat call is skipped; otherwise ModuleUtils.shareStat reports it and
        // any message from its callback is shown as a toast.
        val id = activity.mCollBookBean?._id ?: return
        ModuleUtils.shareStat(id) {
            activity.showToast(it)
        }

    }


}
