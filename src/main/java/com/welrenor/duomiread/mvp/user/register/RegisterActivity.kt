/*
 * Runs the registration screen: the user enters a phone number, requests an auth code and
 * registers through UserPresenter, whose UserControl callbacks drive the screen. The auth-code
 * button's countdown carries over when the user leaves the screen. onDestroy stores the remaining
 * milliseconds and the exit time in SPUtils. initData subtracts the time elapsed since then,
 * resumes any positive remainder and zeroes both keys. A successful registration closes this
 * screen and both login screens and opens MainActivity.
 */
package com.welrenor.duomiread.mvp.user.register

import android.view.View

import com.zennorex.appbase.base.AppManager
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.mvp.MvpView
import com.zennorex.appbase.utils.KeyboardUtils
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.utils.ViewUtils
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.mvp.user.UserPresenter
import com.welrenor.duomiread.mvp.user.agreement.AgreementActivity
import com.welrenor.duomiread.mvp.user.login.AccountLoginActivity
import com.welrenor.duomiread.mvp.user.login.PhoneLoginActivity
import com.welrenor.duomiread.utils.CountDownUtil
import kotlinx.android.synthetic.main.register_activity.*

class RegisterActivity : BaseActivity(), View.OnClickListener {

    override fun getPresenter(): MvpPresenter? {

        return presenter
    }

    // A failed code send cancels the countdown, which re-enables the button, and asks
    // KeyboardUtils to show the keyboard for phoneEt.
    private var presenter: UserPresenter = UserPresenter(object :UserControl(this){
        override fun sendMobileCodeFail() {
            countDownUtil?.cancelCount()
            KeyboardUtils.showSoftInput(context,phoneEt,2000)
        }
        override fun registerSuccess() {
            AppManager.getAppManager().finishActivity(RegisterActivity::class.java)
            AppManager.getAppManager().finishActivity(PhoneLoginActivity::class.java)
            AppManager.getAppManager().finishActivity(AccountLoginActivity::class.java)
            nextActivity(MainActivity::class.java)
        }
        override fun wrongPhone() {
        }
    })


    // Null until a countdown is resumed in initData or started by a click on getAuthCode.
    private var countDownUtil: CountDownUtil ?= null

    override fun setViewId():Int {

        return R.layout.register_activity
    }

    override fun initData() {
        super.initData()

        // 恢复上次退出时未走完的倒计时
        val cdLong = SPUtils.getLong("register_current_millisin_future") - (System.currentTimeMillis() - SPUtils.getLong("register_close_system_time_millis"))
        // Example: 40000 ms stored with an exit 15000 ms ago gives 25000, so a 25-second countdown
        // resumes; with both keys at 0 the result is negative and nothing starts.
        if (cdLong > 0){
            countDownUtil = CountDownUtil(getAuthCode, cdLong)
            countDownUtil?.start()
        }
        SPUtils.putLong("register_current_millisin_future",  0)//重设计时器所需时间
        SPUtils.putLong("register_close_system_time_millis",  0)//重设退出系统时间

        toolbar.setMoreTitleContent(toolbar.getResources().getString(R.string.exist_login))
        toolbar.setStatusBarFontDark(this)
        toolbar.setMoreColor(toolbar.getResources().getColor(R.color.normal_color))
        toolbar.addOnBackListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        toolbar.addOnMoreListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        ViewUtils.setOnClickListeners(this,getAuthCode,registerTv,protocolLogin)

        registerTv.observer(phoneEt,authCodeEt)
        getAuthCode.observer(phoneEt)
    }


    override fun onDestroy() {
        if (countDownUtil != null){// 倒计时进行中退出时，保存剩余时间和退出时间
            // The button is disabled only while a countdown runs, since onTick disables it and
            // onFinish and cancelCount re-enable it, so state is saved only for an unfinished
            // countdown.
            if (getAuthCode.isEnabled == false){
                SPUtils.putLong("register_current_millisin_future", countDownUtil!!.currentMillisInFuture)
                SPUtils.putLong("register_close_system_time_millis", System.currentTimeMillis())
            }
        }
        countDownUtil?.cancelCount()
        super.onDestroy()
    }


    override fun onClick(v: View?) {

        when (v) {
            getAuthCode -> {
                // Starts the default 60-second countdown before the request goes out;
                // sendMobileCodeFail cancels it on failure.
                countDownUtil = CountDownUtil(getAuthCode)
                countDownUtil?.start()
                presenter.sendMobileCode(phoneEt.getTextEx())
            }
            registerTv -> presenter.register(phoneEt.getTextEx(),authCodeEt.text.toString())
            protocolLogin -> nextActivity(AgreementActivity::class.java)

        }
    }
}
