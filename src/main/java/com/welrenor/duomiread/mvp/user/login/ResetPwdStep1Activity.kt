/*
 * First step of a password reset: the phone field is prefilled from the current account, the code
 * button starts a 60000 ms CountDownUtil and asks the presenter to send a code, and a successful
 * verification opens ResetPwdStep2Activity. A running countdown outlives the screen through two
 * SPUtils values, written in onDestroy and read, then zeroed, in initData.
 */
package com.welrenor.duomiread.mvp.user.login

import android.content.Intent
import android.view.View

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.utils.ViewUtils
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.mvp.user.UserPresenter
import com.welrenor.duomiread.utils.CountDownUtil
import kotlinx.android.synthetic.main.resetpwd_step1_activity.*

class ResetPwdStep1Activity : BaseActivity(), View.OnClickListener {

    // Null until a countdown starts; onDestroy reads its remaining time.
    private var countDownUtil: CountDownUtil? = null
    override fun getPresenter(): MvpPresenter {
        return presenter
    }

    override fun setViewId(): Int = R.layout.resetpwd_step1_activity

    private val presenter = UserPresenter(object : UserControl(this) {
        override fun verifiSuccess() {
            // The "phone" and "code" extras are what ResetPwdStep2Activity passes to resetPwd.
            val intent = Intent(this@ResetPwdStep1Activity, ResetPwdStep2Activity::class.java)
            intent.putExtra("phone", phoneEt.textEx)
            intent.putExtra("code", authCodeEt.text.toString())
            startActivity(intent)
        }

        override fun sendMobileCodeFail() {
            // Stops the countdown started in onClick when sending the code fails.
            countDownUtil?.cancelCount()

        }
    })


    override fun initData() {
        super.initData()
        // Resume a countdown that was still running when the screen was last closed
        val currentTime = SPUtils.getLong("reset_current_millisin_future") - (System.currentTimeMillis() - SPUtils.getLong("reset_close_system_time_millis"))

        // Example: 40000 ms were saved and the screen closed 15000 ms ago, so 25000 > 0 and the
        // countdown resumes with 25000 ms.
        if (currentTime > 0) {
            countDownUtil = CountDownUtil(getAuthCode, currentTime, 1000)
            countDownUtil?.start()

        }
        // Zeroed so a later open without a new save gives a negative value and does not resume.
        SPUtils.putLong("reset_current_millisin_future", 0)
        SPUtils.putLong("reset_close_system_time_millis", 0)
        toolbar.setStatusBarFontDark(this)
        toolbar.addOnBackListener(listener = View.OnClickListener { onBackPressed() })
        ViewUtils.setOnClickListeners(this, getAuthCode, nextTv)
        nextTv.observer(phoneEt, authCodeEt)
        getAuthCode.observer(phoneEt)
        authCodeEt.requestFocus()
        phoneEt.textEx = AccountHelper.getUser().mobile
    }

    override fun onDestroy() {
        // Saves only while a countdown exists and the code button is disabled.
        if (countDownUtil != null && !getAuthCode.isEnabled) {
            SPUtils.putLong("reset_current_millisin_future", countDownUtil?.currentMillisInFuture!!)
            SPUtils.putLong("reset_close_system_time_millis", System.currentTimeMillis())
        }
        countDownUtil?.cancelCount()
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        if (v == getAuthCode) {
            countDownUtil = CountDownUtil(getAuthCode, 1000 * 60, 1000)
            countDownUtil?.start()
            presenter.sendMobileCode(phoneEt.textEx)
        } else if (v == nextTv) {
            presenter.verificationCode(phoneEt.textEx, authCodeEt.text.toString())
        }
    }
}
