/*
 * Click handler that starts a WeChat Moments (WEIXIN_CIRCLE) share from the reading activity; the
 * activity's share listener receives the result callbacks.
 */
package com.welrenor.duomiread.mvp.read

import android.view.View

import com.zennorex.appbase.utils.UmengUtil
import com.umeng.socialize.bean.SHARE_MEDIA

class ShareWeixinCircleListener(private val presenter: ReadActivityPresenter) : View.OnClickListener {
    override fun onClick(v: View?) {
        UmengUtil.umShare(presenter.activity, SHARE_MEDIA.WEIXIN_CIRCLE, presenter.activity.shareListener)
    }
}
