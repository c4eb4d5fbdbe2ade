/*
 * Click listener that starts an Umeng share to the WEIXIN_CIRCLE target through UmengUtil, with
 * the activity's shareListener receiving the outcome.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.view.View
import com.zennorex.appbase.utils.UmengUtil
import com.umeng.socialize.bean.SHARE_MEDIA

internal class ShareWeChatCircleClickListener(private val presenter: BookDetailPresenter) : View.OnClickListener{
    override fun onClick(p0: View) {
        UmengUtil.umShare(
            presenter.activity,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            presenter.activity.shareListener
        )
    }

}
