/*
 * Runs a login screen that signs in with a phone number and a verification code, and also offers
 * WeChat and QQ sign-in through Umeng and links to password login and the agreement page. Clicks
 * go through onClick to a UserPresenter, and its UserControl callbacks decide what happens next. A
 * failed code request cancels the countdown. A successful login may first send a stored sex value,
 * and then turn2Edit decides whether to open EditInfoActivity before finishing. The resend
 * countdown outlives the screen: onDestroy writes its remaining time and close time to SPUtils,
 * and initData reads, restores and then clears them.
 */
package com.welrenor.duomiread.mvp.user.login

import android.content.Intent
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.widget.TextView

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.FastUtils
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.utils.UmengUtil
import com.zennorex.appbase.utils.ViewUtils
import com.zennorex.appbase.view.CommonToolBar
import com.dino.library_umeng.UmengListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.mine.editinfo.EditInfoActivity
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.mvp.user.UserPresenter
import com.welrenor.duomiread.mvp.user.agreement.AgreementActivity
import com.welrenor.duomiread.utils.CountDownUtil
import com.welrenor.duomiread.widget.ObserverButton
import com.welrenor.duomiread.widget.XEditText
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

class LoginActivity : BaseActivity(), View.OnClickListener {

    private var countDownUtil: CountDownUtil? = null
    override fun setViewId(): Int {
        return R.layout.login_activity
    }

    /**
     * Presenter built around an anonymous UserControl bound to this activity; the overridden
     * callbacks below are how login and code results come back to the screen.
     */
    private var presenter = UserPresenter(object : UserControl(this) {

        override fun sendMobileCodeFail() {
            countDownUtil?.cancelCount()
        }

        // After the base handling, a stored "login_set_sex" of "1" or "2" is sent through setSex,
        // and editInfoSuccess then calls turn2Edit. Any other value goes to turn2Edit directly, so
        // both paths end in turn2Edit.
        override fun loginSuccess() {
            super.loginSuccess()
            val intentStr = SPUtils.getString("login_set_sex")
            if (intentStr == "1" || intentStr == "2") {
                setSex(intentStr)
            } else {
                turn2Edit()
            }
        }

        override fun editInfoSuccess(value: String) {
            turn2Edit()
        }
    })

    override fun getPresenter(): MvpPresenter? = presenter

    override fun initData() {
        super.initData()
        //恢复关闭前未结束的验证码倒计时
        val phonelogin_current_millisin_future = SPUtils.getLong("phonelogin_current_millisin_future")
        val phonelogin_close_system_time_millis = SPUtils.getLong("phonelogin_close_system_time_millis")
        val current_system_time_millis = System.currentTimeMillis()
        val diff_time = current_system_time_millis - phonelogin_close_system_time_millis
        // Remaining time is the saved remaining time minus the time elapsed since close. For
        // example, 40000 ms saved and reopened 15000 ms later gives 25000 ms, so the countdown
        // resumes at 25000; reopened 50000 ms later gives -10000, and nothing is restored.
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
        // Both keys are reset to 0 after reading, so a later open without a new save computes 0
        // minus the elapsed time, which is negative, and does not restore a stale countdown.
        // PhoneLoginActivity uses the same keys, so a countdown saved by one screen is resumed by
        // the other.
        SPUtils.putLong("phonelogin_current_millisin_future", 0)
        SPUtils.putLong("phonelogin_close_system_time_millis", 0)
        val toolbar = findViewById<CommonToolBar>(R.id.toolbar)
        toolbar.setTitleContent("验证码注册/登录")
        toolbar.addOnBackListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onBackPressed()
            }
        })
        toolbar.setMoreColor(toolbar.resources.getColor(R.color.main_color))
        toolbar.setStatusBarFontDark(this)
        ViewUtils.setOnClickListeners(
            this, findViewById<ObserverButton>(R.id.getAuthCode),
            findViewById<ObserverButton>(R.id.loginTv), findViewById<TextView>(R.id.pwdLoginTv),
            findViewById<AppCompatTextView>(R.id.protocolLogin), findViewById<AppCompatImageView>(R.id.wechatLogin),
            findViewById<AppCompatImageView>(R.id.qqLogin)
        )
        findViewById<ObserverButton>(R.id.loginTv)
            .observer(
                findViewById<XEditText>(R.id.phoneEt),
                findViewById<AppCompatEditText>(R.id.authCodeEt)
            )

        findViewById<ObserverButton>(R.id.getAuthCode)
            .observer(13, findViewById<XEditText>(R.id.phoneEt))
        // Prefills the phone field when a caller, such as the password-login screen, passes the
        // number as "MOBILE".
        if (intent.hasExtra("MOBILE")) {
            findViewById<XEditText>(R.id.phoneEt).setTextEx(intent.getStringExtra("MOBILE"))
        }
    }

    fun setSex(sex: String) {
        presenter.editInfo(sex = sex)
    }

    /**
     * Opens EditInfoActivity only when launched with "needTurn2Edit" and "whether_all" is false;
     * in every case the login screen finishes afterwards.
     */
    fun turn2Edit() {
        if (intent.hasExtra("needTurn2Edit") && SPUtils.getBoolean("whether_all", false) == false) {
            nextActivity(EditInfoActivity::class.java)
        }
        finish()
    }

    //保存未结束的验证码倒计时，下次打开时恢复
    override fun onDestroy() {
        // Saves only when a countdown object exists and the getAuthCode button is disabled,
        // together with the wall-clock close time that initData subtracts on the next open.
        if (countDownUtil != null && findViewById<ObserverButton>(R.id.getAuthCode).isEnabled.not()) {
            val currentMillisInFuture = countDownUtil?.currentMillisInFuture
               ?: throw NullPointerException()
            SPUtils.putLong("phonelogin_current_millisin_future", currentMillisInFuture)
            val currentTimeMillis = System.currentTimeMillis()
            SPUtils.putLong("phonelogin_close_system_time_millis", currentTimeMillis)
        }
        // Cancels the countdown whether or not its remaining time was saved, before the base class
        // tears the activity down.
        countDownUtil?.cancelCount()
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        if (v == findViewById<ObserverButton>(R.id.getAuthCode)) {
            when {
                // The phone number is checked before anything starts; an invalid number only shows
                // a toast, so no countdown runs and no request is sent.
                FastUtils.isMobileNO(findViewById<XEditText>(R.id.phoneEt).textEx) -> {
                    // Starts a fresh 60 * 1000 = 60000 ms countdown in 1000 ms ticks before the
                    // code request, and replaces any restored one. sendMobileCodeFail cancels it
                    // if the request fails.
                    countDownUtil = CountDownUtil(
                        findViewById<ObserverButton>(R.id.getAuthCode) as TextView,
                        60 * 1000,
                        1000
                    )
                    countDownUtil?.setEdittext(findViewById<XEditText>(R.id.phoneEt))
                    countDownUtil?.start()
                    presenter.sendMobileCode(findViewById<XEditText>(R.id.phoneEt).textEx)
                }
                else -> {
                    showToast("请输入正确的手机号")
                }
            }
        } else if (v == findViewById<ObserverButton>(R.id.loginTv)) {
            // Sends the phone text, the typed code, an empty third argument and "2" to the
            // presenter; the result arrives through loginSuccess.
            presenter.login(
                findViewById<XEditText>(R.id.phoneEt).textEx,
                findViewById<AppCompatEditText>(R.id.authCodeEt).text.toString(), "", "2"
            )
        } else if (v == findViewById<TextView>(R.id.pwdLoginTv)) {
            // Hands the typed number to AccountLoginActivity as "MOBILE" and forwards
            // "needTurn2Edit" so the flag is not lost. onBackPressed then closes this screen.
            var intent = Intent(this, AccountLoginActivity::class.java)
            intent.putExtra("MOBILE", findViewById<XEditText>(R.id.phoneEt).textEx)
            if (getIntent().hasExtra("needTurn2Edit")) intent.putExtra("needTurn2Edit", true)
            startActivity(intent)
            onBackPressed()
        } else if (v == findViewById<AppCompatTextView>(R.id.protocolLogin)) {
            nextActivity(AgreementActivity::class.java)
        } else if (v == findViewById<AppCompatImageView>(R.id.wechatLogin)) {
            UmengUtil.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener)
        } else if (v == findViewById<AppCompatImageView>(R.id.qqLogin)) {
            UmengUtil.getPlatformInfo(this, SHARE_MEDIA.QQ, authListener)
        }
    }

    /**
     * Receives the Umeng authorization result started by the WeChat and QQ buttons.
     */
    var authListener: UmengListener.AuthListener = object : UmengListener.AuthListener {
        override fun complete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
            // A platform named "wxsession" goes to wechatLogin; every other platform, in practice
            // QQ here, goes to qqLogin with the returned data map.
            if (platform.getName() == "wxsession") presenter?.wechatLogin(data)
            else presenter?.qqLogin(data)
        }

        override fun cancel(platform: SHARE_MEDIA, action: Int) {
            showToast("取消登录")
            dialogHelper?.dismissProgressDialog()
        }

        override fun error(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            dialogHelper?.dismissProgressDialog()
            // Only the not-installed error gets a platform-specific toast; any other error just
            // dismisses the progress dialog.
            if (t.message?.contains("没有安装应用") == true) {
                if (platform.getName() == "wxsession")
                    showToast("未安装微信,无法使用微信登录")
                else
                    showToast("未安装QQ,无法使用QQ登录")

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards activity results to UMShareAPI, which needs them to finish the QQ or WeChat
        // authorization and call authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
