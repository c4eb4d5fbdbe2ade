/*
 * Runs a phone-plus-verification-code login screen whose toolbar "more" action opens registration
 * and which links to password login and the agreement page. Clicks in onClick go to a
 * UserPresenter, and its UserControl callbacks cancel the countdown when a code request fails and
 * open MainActivity after login. The resend countdown is saved in onDestroy and restored in
 * initData through the same SPUtils keys that LoginActivity uses, so either screen can resume a
 * countdown left by the other.
 */
package com.welrenor.duomiread.mvp.user.login

import android.content.Intent
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.widget.TextView

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.utils.ViewUtils
import com.zennorex.appbase.view.CommonToolBar
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.mvp.user.UserPresenter
import com.welrenor.duomiread.mvp.user.agreement.AgreementActivity
import com.welrenor.duomiread.mvp.user.register.RegisterActivity
import com.welrenor.duomiread.utils.CountDownUtil
import com.welrenor.duomiread.widget.ObserverButton
import com.welrenor.duomiread.widget.XEditText

class PhoneLoginActivity : BaseActivity(), View.OnClickListener {

    private var countDownUtil: CountDownUtil? = null

    override fun setViewId(): Int {
        return R.layout.phonelogin_activity
    }

    /**
     * Presenter with an anonymous UserControl whose overrides are the only screen-specific
     * reactions to code and login results.
     */
    private var presenter = UserPresenter(object : UserControl(this) {

        override fun sendMobileCodeFail() {
            countDownUtil?.cancelCount()
        }

        // Unlike LoginActivity, a successful login goes straight to MainActivity after the base
        // handling, with no sex or profile step.
        override fun loginSuccess() {
            super.loginSuccess()
            nextActivity(MainActivity::class.java)
        }

    })

    override fun getPresenter(): MvpPresenter? = presenter

    override fun initData() {
        super.initData()
        val phonelogin_current_millisin_future = SPUtils.getLong("phonelogin_current_millisin_future")
        val phonelogin_close_system_time_millis = SPUtils.getLong("phonelogin_close_system_time_millis")
        val current_system_time_millis = System.currentTimeMillis()
        val diff_time = current_system_time_millis - phonelogin_close_system_time_millis
        // Remaining time equals the saved remaining time minus the time since close. For example,
        // 30000 ms saved and reopened 10000 ms later resumes at 20000 ms; any result of zero or
        // below leaves the button as it is.
        val intent_diff_time = phonelogin_current_millisin_future - diff_time

        if (intent_diff_time > 0) {
            countDownUtil = CountDownUtil(
                findViewById<ObserverButton>(R.id.getAuthCode) as TextView,
                intent_diff_time,
                1000
            )
            countDownUtil?.setEdittext(findViewById<XEditText>(R.id.phoneEt))
            countDownUtil?.start()
        }
        // Clears both keys right after reading, so the same saved countdown cannot be restored
        // twice.
        SPUtils.putLong("phonelogin_current_millisin_future", 0)
        SPUtils.putLong("phonelogin_close_system_time_millis", 0)
        val toolbar = findViewById<CommonToolBar>(R.id.toolbar)
        toolbar.setMoreTitleContent(toolbar.resources.getString(R.string.new_user_register))
        toolbar.addOnBackListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onBackPressed()
            }
        })
        toolbar.setMoreColor(toolbar.resources.getColor(R.color.main_color))
        toolbar.setStatusBarFontDark(this)
        // The toolbar's extra action, titled from new_user_register, opens RegisterActivity.
        toolbar.addOnMoreListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                nextActivity(RegisterActivity::class.java)
            }
        })
        ViewUtils.setOnClickListeners(
            this, findViewById<ObserverButton>(R.id.getAuthCode),
            findViewById<ObserverButton>(R.id.loginTv), findViewById<TextView>(R.id.pwdLoginTv),
            findViewById<AppCompatTextView>(R.id.protocolLogin)
        )
        findViewById<ObserverButton>(R.id.loginTv)
            .observer(
                findViewById<XEditText>(R.id.phoneEt),
                findViewById<AppCompatEditText>(R.id.authCodeEt)
            )

        // Here the code button observes only the phone field, with no extra argument as in
        // LoginActivity.
        findViewById<ObserverButton>(R.id.getAuthCode)
            .observer(findViewById<XEditText>(R.id.phoneEt))
        if(intent.hasExtra("MOBILE"))
            findViewById<XEditText>(R.id.phoneEt).setTextEx(intent.getStringExtra("MOBILE"))
    }

    override fun onDestroy() {
        // Persists the countdown only while a countdown exists and the code button is disabled,
        // storing its remaining time and the close time for initData.
        if (countDownUtil != null && findViewById<ObserverButton>(R.id.getAuthCode).isEnabled.not()) {
            val currentMillisInFuture = countDownUtil?.currentMillisInFuture
                ?: throw NullPointerException()
            SPUtils.putLong("phonelogin_current_millisin_future", currentMillisInFuture)
            SPUtils.putLong(
                "phonelogin_close_system_time_millis",
                System.currentTimeMillis()
            )
        }
        countDownUtil?.cancelCount()
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        // Starts a 60000 ms countdown in 1000 ms ticks and requests a code for whatever is in the
        // phone field. sendMobileCodeFail cancels the countdown when the request fails.
        if (v == findViewById<ObserverButton>(R.id.getAuthCode)) {
            countDownUtil = CountDownUtil(
                findViewById<ObserverButton>(R.id.getAuthCode) as TextView,
                60 * 1000,
                1000
            )
            countDownUtil?.setEdittext(findViewById<XEditText>(R.id.phoneEt))
            countDownUtil?.start()
            presenter.sendMobileCode(findViewById<XEditText>(R.id.phoneEt).textEx)
        } else if (v == findViewById<ObserverButton>(R.id.loginTv)) {
            // Logs in with the phone text, the typed code, an empty third argument and "2";
            // loginSuccess handles the result.
            presenter.login(
                findViewById<XEditText>(R.id.phoneEt).textEx,
                findViewById<AppCompatEditText>(R.id.authCodeEt).text.toString(), "", "2"
            )
        } else if (v == findViewById<TextView>(R.id.pwdLoginTv)) {
            // Passes the typed number to AccountLoginActivity as "MOBILE", then leaves this screen
            // through onBackPressed.
            var intent = Intent(this,AccountLoginActivity::class.java)
            intent.putExtra("MOBILE",findViewById<XEditText>(R.id.phoneEt).textEx)
            startActivity(intent)
            onBackPressed()
        } else if (v == findViewById<AppCompatTextView>(R.id.protocolLogin)) {
            nextActivity(AgreementActivity::class.java)
        }
    }
}
