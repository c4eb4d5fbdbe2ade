/*
 * Runs the confirmed logout: it clears account state, preferences and the local download and book
 * repositories. It then posts BaseEventBean(0) on the default EventBus and leaves the settings
 * screen through the activity's back handling.
 */
package com.welrenor.duomiread.mvp.mine.setting

import android.view.View
import com.zennorex.appbase.utils.SPUtils
import com.welrenor.duomiread.model.bean.BaseEventBean
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.model.local.DownloadRepository
import com.welrenor.duomiread.mvp.user.AccountHelper
import org.greenrobot.eventbus.EventBus

class SettingLogoutClickListener(var listener: SettingLoginClickListener) : View.OnClickListener{
    override fun onClick(v: View?) {
        AccountHelper.logout()
        SPUtils.loginOutClear()
        DownloadRepository.getInstance().deleteAll()
        BookRepository.getInstance().deleteAll()
        EventBus.getDefault().post(BaseEventBean(0))
        listener.activity.onBackPressed()
    }
}
