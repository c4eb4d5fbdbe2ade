/*
 * Click handler that starts a WEIXIN_CIRCLE share through UmengUtil and passes along the
 * activity's shareListener, and does nothing else.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.view.View
import com.zennorex.appbase.utils.UmengUtil
import com.umeng.socialize.bean.SHARE_MEDIA

internal class BookDetailTopActivityPresenter1ShowShareUrl2(private val presenter: BookDetailTopActivityPresenter1):View.OnClickListener {

    override fun onClick(v: View?) {
        UmengUtil.umShare(presenter.activity, SHARE_MEDIA.WEIXIN_CIRCLE, presenter.activity.shareListener)
    }

}
