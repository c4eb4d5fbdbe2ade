/*
 * Second step of changing the bound phone number: it sends a verification code to the new number
 * and submits the change through UserPresenter, while ChangePhone2Control routes the server
 * callbacks back into this activity. The 60-second resend countdown survives closing the screen.
 * onDestroy saves the remaining milliseconds and the close time to SPUtils. initData subtracts the
 * elapsed time to resume the countdown, then zeroes both keys.
 */
package com.welrenor.duomiread.mvp.mine.setting

import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.utils.ViewUtils
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.user.UserPresenter
import com.welrenor.duomiread.utils.CountDownUtil
import kotlinx.android.synthetic.main.activity_changephone2.*

class ChangePhone2Activity : BaseActivity(), View.OnClickListener {
    private var countDownUtil: CountDownUtil? = null
    override fun getPresenter(): MvpPresenter = presenter
    private var presenter = UserPresenter(ChangePhone2Control(this, this))

    override fun initData() {
        super.initData()
        // Remaining time minus time since close: with 40000 ms saved and the screen closed 15000
        // ms ago, 40000 - 15000 = 25000, so the countdown resumes; with the zeroed keys the result
        // is negative and no countdown starts.
        val currentMillisInFuture = SPUtils.getLong("bind_current_millisin_future") - (System.currentTimeMillis() - SPUtils.getLong("bind_close_system_time_millis"))
        if (currentMillisInFuture > 0) {
            countDownUtil = CountDownUtil(getAuthCode, currentMillisInFuture, 1000)
            countDownUtil?.start()
        }
        // Zeroing right away means a later open without a new save cannot resume the same
        // countdown again.
        SPUtils.putLong("bind_current_millisin_future", 0)
        SPUtils.putLong("bind_close_system_time_millis", 0)
        toolbar.apply {
            setTitleContent("更换手机号")
            setStatusBarFontDark(this@ChangePhone2Activity)
            addOnBackListener(View.OnClickListener { onBackPressed() })
        }
        ViewUtils.setOnClickListeners(this, getAuthCode, registerTv)
        registerTv.observer(authCodeEt)
        getAuthCode.initBtn(true)
        oidPhone = intent.getStringExtra("oidPhone")
        newPhone = intent.getStringExtra("newPhone")
    }

    override fun onDestroy() {
        if (countDownUtil != null) {
            // The remaining time is saved only while getAuthCode is disabled; otherwise the keys
            // keep the zeros written in initData.
            if (!getAuthCode.isEnabled) {
                SPUtils.putLong("bind_current_millisin_future", countDownUtil?.currentMillisInFuture!!)
                SPUtils.putLong("bind_close_system_time_millis", System.currentTimeMillis())
            }
            countDownUtil?.cancel()
            countDownUtil = null
        }
        super.onDestroy()
    }

    override fun setViewId(): Int {
        return R.layout.activity_changephone2
    }

    private var oidPhone = ""
    private var newPhone = ""
    override fun onClick(v: View?) {
        when (v) {
            getAuthCode -> {
                // The countdown starts before the code request, for a fixed 60000 ms ticking every
                // 1000 ms.
                countDownUtil = CountDownUtil(getAuthCode, 60 * 1000, 1000)
                countDownUtil?.start()
                presenter.sendMobileCode(newPhone, "3", oidPhone)

            }
            registerTv -> {
                // Mode "1" is the first attempt; showTipDialog2 resends with "2" once the user has
                // confirmed twice.
                presenter.mobileChange(oidPhone, newPhone, authCodeEt.text.toString(), "1")
            }
        }
    }


    // Called from ChangePhone2Control when the new number is already bound elsewhere; confirming
    // leads to a second dialog, and cancelling either one only dismisses it.
    fun showTipDialog1() {
        dialogHelper?.showNormalDialog("提示", "此手机号已经绑定至其他账号,\n是否更换绑定至本账号?", "确认", "取消", { v ->
            dialogHelper?.dismissProgressDialog()
            showTipDialog2()
        }) { v -> dialogHelper?.dismissProgressDialog() }
    }

    private fun showTipDialog2() {
        dialogHelper?.showNormalDialog("提示", "确定后,原账号将无法以此手机号登录,请确保\n该账号有其他登录方式,以免信息丢失!", "确认", "取消", { v ->
            dialogHelper?.dismissProgressDialog()
            presenter.mobileChange(oidPhone, newPhone, authCodeEt.text.toString(), "2")
        }) { v -> dialogHelper?.dismissProgressDialog() }
    }

}
