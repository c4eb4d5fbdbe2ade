/*
 * Click handler that starts a WeChat chat (WEIXIN) share from the reading activity, reporting back
 * through the activity's share listener.
 */
package com.welrenor.duomiread.mvp.read

import android.view.View

import com.zennorex.appbase.utils.UmengUtil
import com.umeng.socialize.bean.SHARE_MEDIA

class ShareWeixinListener(private val presenter: ReadActivityPresenter) : View.OnClickListener {
    override fun onClick(v: View?) {
        UmengUtil.umShare(presenter.activity, SHARE_MEDIA.WEIXIN, presenter.activity.shareListener)
    }
}
