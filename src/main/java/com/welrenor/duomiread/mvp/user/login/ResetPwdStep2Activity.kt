/*
 * Second step of a password reset: it sends the phone and code from step 1's extras, plus the new
 * password and its confirmation, to the presenter. On success a tip dialog closes step 1 through
 * AppManager and then leaves this screen. The checkPwd button toggles whether pwdEt shows its
 * text.
 */
package com.welrenor.duomiread.mvp.user.login

import android.text.InputType
import android.view.View

import com.zennorex.appbase.base.AppManager
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.ViewUtils
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.mvp.user.UserPresenter
import com.welrenor.duomiread.utils.ResourcesUtil
import kotlinx.android.synthetic.main.resetpwd_step2_activity.*

class ResetPwdStep2Activity : BaseActivity(), View.OnClickListener {

    override fun getPresenter(): MvpPresenter {
        return presenter
    }

    override fun setViewId(): Int = R.layout.resetpwd_step2_activity

    // False means pwdEt is masked; onClick flips it before calling initPwd.
    private var isShowPwd: Boolean = false

    private val presenter = UserPresenter(object : UserControl(this) {
        override fun resetPwdSuccess() {
            dialogHelper?.showTipDialog(ResourcesUtil.getString(R.string.tip), ResourcesUtil.getString(R.string.reset_pwd_success), "确定", View.OnClickListener {
                // Step 1 is finished first, so going back leaves the reset flow instead of
                // returning to step 1.
                AppManager.getAppManager().finishActivity(ResetPwdStep1Activity::class.java)
                onBackPressed()
            })
        }
    })


    override fun initData() {
        super.initData()
        toolbar.setStatusBarFontDark(this)
        toolbar.addOnBackListener(listener = View.OnClickListener { onBackPressed() })
        ViewUtils.setOnClickListeners(this, confirmTv, checkPwd)
        confirmTv.observer(pwdEt, confirmPwdEt)
    }


    fun initPwd() {
        // The caret position is captured before inputType changes and restored after, so toggling
        // keeps the caret where it was.
        val selection = pwdEt.selectionStart
        if (isShowPwd) {
            checkPwd.setImageResource(R.mipmap.close_check_pwd_ic)
            // Only pwdEt is toggled; confirmPwdEt keeps its own input type.
            pwdEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            checkPwd.setImageResource(R.mipmap.check_pwd_ic)
            pwdEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        pwdEt.setSelection(selection)
    }

    override fun onClick(v: View?) {
        if (v == confirmTv) {
            // Both password fields are passed to the presenter unchanged.
            presenter.resetPwd(intent.getStringExtra("phone"), intent.getStringExtra("code"), pwdEt.text.toString(), confirmPwdEt.text.toString())
        } else if (v == checkPwd) {
            isShowPwd = !isShowPwd
            initPwd()
        }
    }
}
