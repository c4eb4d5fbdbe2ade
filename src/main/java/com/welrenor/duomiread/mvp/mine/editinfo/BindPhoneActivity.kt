/*
 * Binds a phone number to the logged-in account. The user enters a number, requests a code, which
 * starts a 60-second countdown on the getAuthCode button and sends the request, then submits the
 * number with the code. On success the cached user record gets the new mobile and the screen
 * closes. The remaining countdown is written to SPUtils in onDestroy and read back in initData, so
 * a reopened screen resumes it.
 */
package com.welrenor.duomiread.mvp.mine.editinfo

import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.mvp.MvpView
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.utils.ViewUtils
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.mvp.user.UserPresenter
import com.welrenor.duomiread.utils.CountDownUtil
import kotlinx.android.synthetic.main.bindphone_activity.*

class BindPhoneActivity : BaseActivity(), View.OnClickListener {
    private val presenter = UserPresenter(object : UserControl(this@BindPhoneActivity) {
        override fun sendMobileCodeFail() {
            // Uses ?. because countDownUtil stays null until a countdown has been started.
            countDownUtil?.cancelCount()
        }


        override fun bindPhoneSuccess() {
            // Writes the entered number into the cached user and saves it through AccountHelper
            // before leaving.
            val loginUserBean = AccountHelper.getUser()
            loginUserBean.mobile = phoneEt.textEx
            AccountHelper.update(loginUserBean)
            onBackPressed()
        }
    })

    override fun onDestroy() {
        // Save the remaining countdown so it can resume when the screen is reopened
        if (countDownUtil != null && !getAuthCode.isEnabled) {
            // Saved only while getAuthCode is disabled, together with the close time, so initData
            // can subtract the elapsed time.
            SPUtils.putLong(
                "bind_current_millisin_future",
                countDownUtil?.currentMillisInFuture!!
            )
            SPUtils.putLong(
                "bind_close_system_time_millis",
                System.currentTimeMillis()
            )
        }
        countDownUtil?.cancelCount()
        super.onDestroy()
    }

    override fun getPresenter(): MvpPresenter {
        return presenter
    }


    override fun initData() {
        super.initData()
        // Remaining countdown time, minus the time elapsed since the screen was closed
        val bindCurrentMillisInFuture =
            SPUtils.getLong("bind_current_millisin_future") - (System.currentTimeMillis() - SPUtils.getLong(
                "bind_close_system_time_millis"
            ))
        // Example: 40000 ms saved and the screen reopened 15000 ms later leaves 25000, so the
        // countdown resumes. Reopened after 50000 ms gives -10000, so no countdown starts.
        if (bindCurrentMillisInFuture > 0) {
            countDownUtil = CountDownUtil(getAuthCode, bindCurrentMillisInFuture, 1000)
            countDownUtil!!.start()
        }
        // Zeroing both keys makes a later open with nothing saved compute 0 - (now - 0), which is
        // negative, so no stale countdown starts.
        SPUtils.putLong("bind_current_millisin_future", 0)
        SPUtils.putLong("bind_close_system_time_millis", 0)

        toolbar.setTitleContent("绑定手机号")
        toolbar.setStatusBarFontDark(this)
        toolbar.addOnBackListener { onBackPressed() }
        ViewUtils.setOnClickListeners(this, getAuthCode, registerTv)
        registerTv.observer(phoneEt, authCodeEt)
        getAuthCode.observer(phoneEt)
    }

    private var countDownUtil: CountDownUtil? = null
    override fun onClick(v: View) {
        when (v) {
            getAuthCode -> {
                // Each click replaces countDownUtil with a new 60000 ms countdown that ticks every
                // 1000 ms, started before the code request is sent.
                countDownUtil = CountDownUtil(getAuthCode!!, 60000, 1000)
                countDownUtil!!.start()
                presenter.sendMobileCode(phoneEt.textEx)
            }
            registerTv -> {
                presenter.bindingWeOrPhone(phoneEt.textEx, "1", authCodeEt.text.toString())
            }
        }
    }

    override fun setViewId(): Int {
        return R.layout.bindphone_activity
    }
}
