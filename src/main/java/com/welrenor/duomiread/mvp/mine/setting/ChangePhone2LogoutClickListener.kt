/*
 * Handles confirmation of the phone-change success tip: it logs the account out, clears stored
 * preferences and the local download and book repositories, then opens MainActivity and finishes
 * the change-phone screen, so the user must sign in again.
 */
package com.welrenor.duomiread.mvp.mine.setting

import android.view.View
import com.zennorex.appbase.utils.SPUtils
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.model.local.DownloadRepository
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.mvp.user.AccountHelper

class ChangePhone2LogoutClickListener(var control: ChangePhone2Control) : View.OnClickListener{
    override fun onClick(v: View?) {
        AccountHelper.logout()
        SPUtils.loginOutClear()
        DownloadRepository.getInstance().deleteAll()
        BookRepository.getInstance().deleteAll()
        control.activity.nextActivity(MainActivity::class.java)
        control.activity.finish()
    }

}
