/*
 * Click handler that starts a WeChat share through UmengUtil with the activity's shareListener. It
 * then saves the current time in milliseconds under last_show_we_chat_tip_time in SPUtils.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.view.View
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.utils.UmengUtil
import com.umeng.socialize.bean.SHARE_MEDIA

internal class BookDetailTopActivityPresenter1ShowShareUrl1(private val presenter: BookDetailTopActivityPresenter1):View.OnClickListener {

    override fun onClick(v: View?) {

        UmengUtil.umShare(presenter.activity, SHARE_MEDIA.WEIXIN, presenter.activity.shareListener)
        SPUtils.putLong("last_show_we_chat_tip_time", System.currentTimeMillis())

    }

}
