/*
 * Adapts UserControl callbacks to ChangePhone2Activity: an already-bound number opens the
 * activity's confirmation dialogs, and a successful change shows a tip whose confirm button runs
 * ChangePhone2LogoutClickListener.
 */
package com.welrenor.duomiread.mvp.mine.setting

import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.utils.ResourcesUtil

class ChangePhone2Control(var activity: ChangePhone2Activity, view: MvpView) : UserControl(view) {
    override fun showHadBindPhoneTip() {
        activity.showTipDialog1()
    }

    override fun bindPhoneSuccess() {
        activity.dialogHelper?.showTipDialog(ResourcesUtil.getString(R.string.tip),
                "手机更换成功,请重新登录",ResourcesUtil.getString(R.string.confirm),
                ChangePhone2LogoutClickListener(this) )
    }
}
