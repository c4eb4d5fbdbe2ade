/*
 * Handles phone-and-password login, plus WeChat and QQ login through Umeng, with results routed
 * through an anonymous UserControl given to UserPresenter. After a successful login it either
 * sends a stored sex value through editInfo, whose success then calls turn2Edit, or it calls
 * turn2Edit directly. turn2Edit may open EditInfoActivity and then finishes this screen.
 * Third-party sign-in goes from onClick to UmengUtil.getPlatformInfo, back through authListener,
 * and on to the presenter's wechatLogin or qqLogin. Activity results are forwarded to UMShareAPI
 * for that flow.
 */
package com.welrenor.duomiread.mvp.user.login

import android.content.Intent
import android.text.InputType
import android.view.View
import android.widget.EditText

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.utils.UmengUtil
import com.zennorex.appbase.utils.ViewUtils
import com.dino.library_umeng.UmengListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.mine.editinfo.EditInfoActivity
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.mvp.user.UserPresenter
import com.welrenor.duomiread.mvp.user.agreement.AgreementActivity
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import kotlinx.android.synthetic.main.accountlogin_activity.*

class AccountLoginActivity : BaseActivity(), View.OnClickListener {

    // Toggled by checkPwd. When true, the password is shown as plain text.
    private var isShowPwd = false

    private var presenter = UserPresenter(object : UserControl(this) {
        // Calls super first so the login event is still posted before this screen decides where to
        // go next.
        override fun loginSuccess() {
            super.loginSuccess()
            //是否设置性别
            val setSex = SPUtils.getString("login_set_sex")
            // Only the stored values "1" and "2" are sent. Any other value skips the edit and goes
            // straight to turn2Edit.
            if ("1" == setSex || "2" == setSex) {
                setSex(setSex)
                return
            }
            turn2Edit()
        }

        // Reached after the editInfo call from setSex succeeds, so both login branches end in
        // turn2Edit.
        override fun editInfoSuccess(value: String) {
            turn2Edit()
        }

        override fun sendMobileCodeFail() {

        }
    })

    // Only sex is passed, so headImg and nickName take the interface's default values.
    fun setSex(sex: String) {
        presenter.editInfo(
                sex = sex
        )

    }

    fun turn2Edit() {
        // EditInfoActivity opens only when the starting Intent has needTurn2Edit and the
        // whether_all flag is false or missing. finish runs in either case.
        if (intent.hasExtra("needTurn2Edit") && !SPUtils.getBoolean("whether_all", false))
            nextActivity(EditInfoActivity::class.java)
        finish()
    }


    override fun setViewId(): Int {
        return R.layout.accountlogin_activity
    }

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    override fun initData() {
        super.initData()
        toolbar.setTitleContent("账号密码登录")
        toolbar.addOnBackListener(View.OnClickListener {
            onBackPressed()
        })
        toolbar.setMoreColor(toolbar.resources.getColor(R.color.main_color))
        toolbar.setStatusBarFontDark(this)
        ViewUtils.setOnClickListeners(
                this, loginTv,
                authCodeLoginTv, protocolLogin, loginProblemTv, checkPwd, wechatLogin, qqLogin)

        loginTv.observer(
                arrayOf<EditText>(phoneEt, pwdEt)
        )

        // Prefills the phone number when the starting Intent carries MOBILE.
        if (intent.hasExtra("MOBILE")) {
            phoneEt.setTextEx(intent.getStringExtra("MOBILE"))
        }

    }


    fun initPwd() {
        // Changing inputType can move the cursor, so its position is saved here and restored
        // afterwards.
        val position = pwdEt.selectionStart
        if (isShowPwd) {
            checkPwd.setImageResource(R.mipmap.close_check_pwd_ic)
            pwdEt.inputType = InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            checkPwd.setImageResource(R.mipmap.check_pwd_ic)
            pwdEt.inputType = InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_VARIATION_PASSWORD
        }

        pwdEt.setSelection(position)
    }

    override fun onClick(v: View?) {
        when {
            // Type "1" selects account-and-password login, so the code argument is left empty.
            v == loginTv -> presenter.login(phoneEt.textEx, "", pwdEt.text.toString(), "1")
            v == authCodeLoginTv -> {
                //转到验证码登录并把手机号码带过去
                val intent = Intent(this, LoginActivity::class.java)
                intent.putExtra("MOBILE", phoneEt.textEx)
                // The needTurn2Edit flag is copied forward so it survives the switch.
                // onBackPressed then closes this screen.
                if (getIntent().hasExtra("needTurn2Edit"))
                    intent.putExtra("needTurn2Edit", true)
                startActivity(intent)
                onBackPressed()
            }

            v == protocolLogin -> nextActivity(AgreementActivity::class.java)
            v == checkPwd -> {
                isShowPwd = !isShowPwd
                initPwd()
            }
            v == loginProblemTv -> nextActivity(ResetPwdStep1Activity::class.java)
            v == wechatLogin -> {
                //微信登录
                UmengUtil.getPlatformInfo(this@AccountLoginActivity, SHARE_MEDIA.WEIXIN, authListener)
            }
            v == qqLogin -> {
                //QQ登陆
                UmengUtil.getPlatformInfo(this@AccountLoginActivity, SHARE_MEDIA.QQ, authListener)
            }
        }
    }

    var authListener: UmengListener.AuthListener = object : UmengListener.AuthListener {
        override fun complete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
            // Any platform name other than "wxsession" is treated as QQ. For example, a QQ result
            // goes to qqLogin.
            if (platform.getName() == "wxsession") {
                //微信数据
                presenter?.wechatLogin(data)
            } else {
                //QQ数据
                presenter?.qqLogin(data)
            }
        }

        override fun cancel(platform: SHARE_MEDIA, action: Int) {
            showToast("取消登录")
            // The progress dialog is dismissed here and in error. complete does not dismiss it in
            // this listener.
            dialogHelper?.dismissProgressDialog()
        }

        override fun error(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            dialogHelper?.dismissProgressDialog()
            val message = t.message
            // A toast appears only when the message says the app is not installed. Other errors,
            // or a null message, just close the dialog.
            if (message != null && message.contains("没有安装应用")) {
                if (platform.getName() == "wxsession") {
                    showToast("未安装微信,无法使用微信登录")
                } else {
                    showToast("未安装QQ,无法使用QQ登录")
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Umeng's authorisation result comes back through onActivityResult, so it is handed to
        // UMShareAPI after the base handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

}
