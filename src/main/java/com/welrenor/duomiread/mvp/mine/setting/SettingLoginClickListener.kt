/*
 * Opens the logout confirmation dialog, handing it a SettingLogoutClickListener that reaches the
 * activity through this listener.
 */
package com.welrenor.duomiread.mvp.mine.setting

import android.view.View

class SettingLoginClickListener(var activity: SettingActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.dialogHelper?.showLoginOutDialog(SettingLogoutClickListener(this))
    }
}
