/*
 * Umeng share callbacks for the book detail screen. setShareAction builds a web share from the
 * activity's url and from the title, intro and cover of mCollBookBean, then sends it. On error it
 * toasts the throwable's message, if there is one. On success it reports a share statistic for the
 * book id and toasts the reply. On cancel it toasts a fixed message.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import com.dino.library_umeng.UmengListener
import com.welrenor.duomiread.utils.ModuleUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

class BookDetailTopActivityShareListener1(private val activity: BookDetailTopActivity): UmengListener.ShareListener{
    override fun setShareAction(shareAction: ShareAction) {
        val web=UMWeb(activity.url)
        web.setTitle(activity.mCollBookBean?.title)//标题
        web.setDescription(activity.mCollBookBean?.shortIntro)//描述
        web.setThumb(UMImage(activity,activity.mCollBookBean?.cover))
        shareAction.withMedia(web).share()
    }
    override fun error(p0: SHARE_MEDIA?, t: Throwable?) {
        t?.message?.let { activity.showToast(it) }
    }
    override fun result(p0: SHARE_MEDIA?) {
        // No statistic is sent when the bean or its _id is null.
        activity.mCollBookBean?._id?.let { id ->
            ModuleUtils.shareStat(id){
                activity.showToast(it)
            }
        }
    }
    override fun cancel(p0: SHARE_MEDIA?) {  activity.showToast("取消分享") }


}
