package com.welrenor.duomiread

import com.meituan.android.walle.WalleChannelReader
import com.zennorex.appbase.BaseApplication
import com.welrenor.duomiread.mvp.user.AccountHelper

/**
 * The app's Application. getInstance() gives it to code that needs the app's Context; the channel
 * comes from the APK's Walle channel block (empty when the APK carries none) and is set before
 * BaseApplication.onCreate hands it to the delegate.
 */
class AppConfig : BaseApplication() {

    override fun onCreate() {
        instance = this
        channel = WalleChannelReader.getChannel(this) ?: ""
        super.onCreate()
        AccountHelper.init()
    }

    companion object {
        private lateinit var instance: AppConfig

        @JvmStatic
        fun getInstance(): AppConfig {
            return instance
        }
    }
}
