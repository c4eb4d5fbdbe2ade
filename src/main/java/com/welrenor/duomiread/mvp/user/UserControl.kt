/*
 * Supplies a ready-made UserContract.View whose callbacks do nothing by default. A screen passes
 * an anonymous subclass to UserPresenter and overrides only the results it reacts to. The one
 * callback with a body is loginSuccess, which posts an event on the default EventBus.
 */
package com.welrenor.duomiread.mvp.user

import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.base.BaseControl
import com.welrenor.duomiread.model.bean.BaseEventBean
import com.welrenor.duomiread.model.bean.BindAccountsBean
import com.welrenor.duomiread.model.bean.GiftBookRewardBean
import com.welrenor.duomiread.model.bean.GrowthSystemBean

import org.greenrobot.eventbus.EventBus

open class UserControl(view: MvpView) : BaseControl(view), UserContract.View {

    override fun registerSuccess() {

    }

    override fun loginSuccess() {
        // Subclasses that override loginSuccess must call super to keep posting this event.
        // AccountLoginActivity does so before it navigates.
        EventBus.getDefault().post(BaseEventBean(0))
    }

    override fun showHadBindTip(wxId: String?) {
    }


    override fun bindQQSuccess() {
    }

    override fun showHadBindPhoneTip() {
    }

    override fun bindPhoneSuccess() {

    }

    override fun bindWechatSuccess() {
    }

    override fun sendMobileCodeFail() {

    }

    override fun resetPwdSuccess() {

    }

    override fun wrongPhone() {
    }

    override fun verifiSuccess() {
    }

    override fun editInfoSuccess(value: String) {
    }

    override fun showUsersBindAccounts(bean: BindAccountsBean) {
    }

    override fun getGiftBookRewardSucceed(bean: GiftBookRewardBean) {
    }

    override fun getUserGrowthSystemSucceed(bean: GrowthSystemBean) {

    }

    override fun getUserLevelRewardSucceed(value: String) {

    }

    override fun showAgreement(msg: String) {

    }

    override fun mobileVerifySucceed(oidPhone: String, newPhone: String) {
    }

}
