/*
 * Main settings screen. Taps on its rows open the control, about, reading-settings and
 * account-safety screens, and another row shows and clears the cache size through
 * DataCleanManager. Logout is offered only when signed in, through SettingLoginClickListener and
 * then SettingLogoutClickListener, which keep a reference back to this activity.
 */
package com.welrenor.duomiread.mvp.mine.setting

import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.ViewUtils
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.mine.setting.control.ControlActivity
import com.welrenor.duomiread.mvp.read.ReadSettingActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.welrenor.duomiread.utils.DataCleanManager
import kotlinx.android.synthetic.main.setting_activity.*

class SettingActivity : BaseActivity(), View.OnClickListener {
    override fun getPresenter(): MvpPresenter? = null

    override fun setViewId(): Int {
        return R.layout.setting_activity
    }

    override fun initData() {
        super.initData()
        toolbar.apply {
            setStatusBarFontDark(this@SettingActivity)
            setTitleContent("设置")
            addOnBackListener(View.OnClickListener {
                onBackPressed()
            })
        }
        ViewUtils.setOnClickListeners(this, controlLl, aboutLl, cacheClearLl, turnLl,ll_account_safe)
        // When logged out, loginTv gets neither a visibility change nor a listener, so it stays as
        // the layout defines it.
        if (AccountHelper.isLogin()) {
            loginTv.visibility = View.VISIBLE
            loginTv.setOnClickListener(SettingLoginClickListener(this))
        }
        try {
            // Any exception while measuring the cache is swallowed, leaving cacheTv with its
            // layout text.
            cacheTv.text = DataCleanManager.getTotalCacheSize(context)
        } catch (e: Exception) {
        }
        appVersionTv.text = "V 1.2.10"
    }

    override fun onClick(v: View?) {
        when (v) {
            controlLl -> {
                nextActivity(ControlActivity::class.java)
            }
            aboutLl -> {
                nextActivity(AboutActivity::class.java)
            }
            turnLl -> {
                nextActivity(ReadSettingActivity::class.java)
            }
            cacheClearLl -> {
                // The check compares against "0k", the exact text written after clearing, so a
                // second tap in the same visit shows the nothing-to-clear toast.
                if (cacheTv.text.toString() == "0k") {
                    showToast("没有可清除的缓存")
                } else {
                    DataCleanManager.clearAllCache(context)
                    cacheTv.text = "0k"
                    showToast("清除缓存成功")
                }
            }
            ll_account_safe -> {
                // Account safety needs a signed-in user; otherwise the tap goes to LoginActivity
                // instead.
                if (AccountHelper.isLogin()){
                    nextActivity(AccountSafeActivity::class.java)
                }else{
                    nextActivity(LoginActivity::class.java)
                }
            }
        }
    }
}
