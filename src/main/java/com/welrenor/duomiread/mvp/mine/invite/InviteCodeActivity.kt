/*
 * Lets a user type an invite code and claim a gift-book reward. The submit button checks that the
 * user is logged in, then hands the code to the UserPresenter. When the reward succeeds, the
 * callback object shows an InviteCodeDialog. Closing that dialog ends this screen and then either
 * opens an event screen or posts a discovery event.
 */
package com.welrenor.duomiread.mvp.mine.invite

import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.GiftBookRewardBean
import com.welrenor.duomiread.mvp.dialog.InviteCodeDialog
import com.welrenor.duomiread.mvp.discovery_new.event.Invite2BookActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.mvp.user.UserPresenter
import kotlinx.android.synthetic.main.activity_invite_code.*
import org.greenrobot.eventbus.EventBus

/**
 * 输入邀请码
 */
class InviteCodeActivity : BaseActivity() {

    private var presenter: UserPresenter? = UserPresenter(object : UserControl(this) {
        override fun getGiftBookRewardSucceed(bean: GiftBookRewardBean) {
            // If the reward bean has no news text, a NullPointerException is thrown here and no
            // dialog is shown.
            InviteCodeDialog(this@InviteCodeActivity, bean.news ?: throw NullPointerException()) {
                // The screen finishes before navigating, on both branches.
                finish()
                // An activityId of "0" posts GOTODISCOVER; any other id, such as "15", opens
                // Invite2BookActivity with that id.
                if (bean.activityId != "0")
                    Invite2BookActivity.startActivity(this@InviteCodeActivity, bean.activityId)
                else
                    EventBus.getDefault().post(CommonConstants.GOTODISCOVER)
            }.show()
        }
    })

    override fun getPresenter(): MvpPresenter? = presenter

    override fun setViewId(): Int = R.layout.activity_invite_code

    override fun initData() {
        super.initData()
        toolbar.let {
            it.setTitleContent("输入邀请码")
            it.addOnBackListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }
            })
            it.setMoreColor(it.resources.getColor(R.color.main_color))
            it.setStatusBarFontDark(this@InviteCodeActivity)
        }
        btnSubmit.observer(6, inviteCodeEt)
        btnSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A logged-out user gets a toast, and no request is sent.
                if (!AccountHelper.isLogin()) {
                    showToast("请先登录")
                    return
                }
                presenter?.getGiftBookReward(inviteCodeEt.textEx)
            }
        })
    }
}
