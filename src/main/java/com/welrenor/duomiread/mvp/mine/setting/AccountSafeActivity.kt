/*
 * Lets the user bind or replace the phone number and WeChat account linked to their login.
 * initData loads the current user and asks the presenter for the bound accounts. The UserControl
 * callbacks cache that result in mBean and switch bound rows to the "更换" style. The WeChat button
 * starts a platform authorization through UmengUtil, and authListener then changes or binds by
 * openid depending on mBean. A conflict reported through showHadBindTip runs two confirmation
 * dialogs before forcing the change, and bindWechatSuccess may end in a full logout.
 */
package com.welrenor.duomiread.mvp.mine.setting

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.utils.UmengUtil
import com.zennorex.appbase.utils.ViewUtils
import com.zennorex.appbase.view.CommonToolBar
import com.dino.library_umeng.UmengListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.BindAccountsBean
import com.welrenor.duomiread.model.bean.LoginUserBean
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.model.local.DownloadRepository
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.mvp.mine.editinfo.BindPhoneActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.mvp.user.UserPresenter
import com.welrenor.duomiread.utils.ResourcesUtil
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * @brief 账号安全
 */

class AccountSafeActivity : BaseActivity(),View.OnClickListener{

    override fun setViewId(): Int = R.layout.activity_account_safe

    override fun getPresenter(): MvpPresenter?= presenter

    /**
     * Logged-in user, read in initData; its mobile is what the phone row displays, not the number
     * in the bound-accounts result.
     */
    private var mUser : LoginUserBean? =null
    /**
     * Last bound-accounts result. It stays null until the presenter answers, so clicks before then
     * take the unbound branches: BindPhoneActivity for the phone row and bindingWeOrPhone for
     * WeChat.
     */
    private var mBean: BindAccountsBean?=null

    override fun initData() {
        super.initData()
        val titleView = findViewById<CommonToolBar>(R.id.toolbar)
        titleView.setStatusBarFontDark(this)
        titleView.setTitleContent("账号安全")
        titleView.addOnBackListener(View.OnClickListener { onBackPressed() })
        mUser = AccountHelper.getUser()
        ViewUtils.setOnClickListeners(this,findViewById<TextView>(R.id.tv_bind_phone),
            findViewById<TextView>(R.id.tv_bind_wechat))
        presenter.getUsersBindAccounts()
    }

    /**
     * Presenter whose view callbacks write back into this activity; getPresenter and the click
     * handlers share this single instance.
     */
    private var presenter : UserPresenter = UserPresenter(object :UserControl(this){
        override fun showUsersBindAccounts(bean: BindAccountsBean) {
            mBean = bean
            if (!TextUtils.isEmpty(bean.moblie)){
                setViewBg(findViewById<TextView>(R.id.tv_bind_phone), true)
                findViewById<TextView>(R.id.tv_phone_state).text = mUser?.mobile
            }
            // Any non-zero flag restyles the row as bound, while authListener takes the change
            // path only when the flag is exactly 1.
            if (bean.isWXopenId != 0){
                setViewBg(findViewById<TextView>(R.id.tv_bind_wechat), true)
                findViewById<TextView>(R.id.tv_wechat_state).text ="已绑定"
            }
        }

        // Marks the cached result as bound so the next WeChat tap goes down the change path.
        override fun bindWechatSuccess() {
            mBean?.apply {
                isWXopenId = 1
            }
            // With no phone on the account, the dialog asks the user to sign in again. Confirming
            // logs out, clears saved preferences and the download and book stores, opens
            // MainActivity and closes this screen.
            if (TextUtils.isEmpty(mBean?.moblie)){
                getDialogHelper()?.showTipDialog(
                    ResourcesUtil.getString(R.string.tip), "微信更换成功,请重新登录", ResourcesUtil
                        .getString(R.string.confirm),
                    View.OnClickListener {
                        AccountHelper.logout()
                        SPUtils.loginOutClear()
                        DownloadRepository.getInstance().deleteAll()
                        BookRepository.getInstance().deleteAll()
                        nextActivity(MainActivity::class.java)
                        finish()
                    })
            } else {
                showToast("微信绑定成功")
                setViewBg(findViewById<TextView>(R.id.tv_bind_wechat), true)
                findViewById<TextView>(R.id.tv_wechat_state).text ="已绑定"
            }
        }

        override fun showHadBindTip(wxId: String?) {
            showTipDialog1(wxId)
        }
    })

    /**
     * Only the bound case restyles the view; passing false leaves it unchanged, so nothing here
     * returns a row to the unbound look.
     */
    fun setViewBg(v : TextView, isBind :Boolean){
        if (isBind){
            v.text = "更换"
            v.setTextColor(Color.parseColor("#ffffff"))
            v.background = ContextCompat.getDrawable(this,R.drawable.yj_mainc_12)
        }
    }

    /**
     * Matches the clicked view by identity against fresh lookups of the two rows registered in
     * initData.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<TextView>(R.id.tv_bind_phone)){
            if (!TextUtils.isEmpty(mBean?.moblie))
                nextActivity(ChangePhone1Activity::class.java)
            else
                nextActivity(BindPhoneActivity::class.java)
        }else if (v == findViewById<TextView>(R.id.tv_bind_wechat)){
            UmengUtil.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener)
        }
    }

    /**
     * Receives the WeChat authorization result and passes the "openid" entry of the returned map
     * to the presenter. It calls wechatAppChange with "1" when mBean reports 1, and otherwise
     * calls bindingWeOrPhone with "2".
     */
    var authListener: UmengListener.AuthListener = object : UmengListener.AuthListener {
        override fun complete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
            if (mBean?.isWXopenId != null && mBean?.isWXopenId ==1 ){ //更换
                presenter.wechatAppChange(data.get("openid"), "1")
            } else { //绑定
                presenter.bindingWeOrPhone(data.get("openid"), "2", null)
            }
        }

        // Errors that carry no message show no toast.
        override fun error(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            t.message?.let { showToast(it) }
        }

        override fun cancel(platform: SHARE_MEDIA, action: Int) {
            showToast("取消绑定")
        }
    }

    /**
     * First of two confirmations for a WeChat account already bound elsewhere; confirm opens
     * showTipDialog2, and cancel only dismisses.
     */
    private fun showTipDialog1(wxId: String?) {
        getDialogHelper()?.showNormalDialog("提示",
            "此微信已经绑定至其他账号,\n是否更换绑定至本账号?","确认","取消",
                View.OnClickListener{
                    getDialogHelper()?.dismissProgressDialog()
                    showTipDialog2(wxId)
                }, View.OnClickListener {  getDialogHelper()?.dismissProgressDialog()
                })
    }

    /**
     * Confirming here calls wechatAppChange with "2", unlike the "1" that authListener uses when
     * this account already had WeChat bound.
     */
    private fun showTipDialog2(wxId:String?) {
        getDialogHelper()?.showNormalDialog("提示","确定后,原账号将无法以此微信登录,请确保\n该账号有其他登录方式,以免信息丢失!","确认","取消",
            View.OnClickListener{
                getDialogHelper()?.dismissProgressDialog()
                presenter.wechatAppChange(wxId, "2")
            }, View.OnClickListener { getDialogHelper()?.dismissProgressDialog() })
    }
}
