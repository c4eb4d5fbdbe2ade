/*
 * Starts an Umeng share to the WEIXIN target, with the activity's shareListener receiving the
 * outcome. It then stores the current epoch-millisecond time under last_show_we_chat_tip_time in
 * SPUtils.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.view.View
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.utils.UmengUtil
import com.umeng.socialize.bean.SHARE_MEDIA

internal class ShareWeChatClickListener(private val presenter: BookDetailPresenter) : View.OnClickListener {
    override fun onClick(p0: View) {
        UmengUtil.umShare(
            presenter.activity,
            SHARE_MEDIA.WEIXIN,
            presenter.activity.shareListener
        )
        SPUtils.putLong(
            "last_show_we_chat_tip_time",
            System.currentTimeMillis()
        )
    }

}
