/*
 * Base application that creates an ApplicationDelegate once the base context is attached. In
 * onCreate it sets up the logging, toast and shared-preference helpers with this application, then
 * passes the application and its channel to the delegate.
 */
package com.zennorex.appbase

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDexApplication

import com.zennorex.appbase.utils.CustomLog
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.utils.ToastTools

/**
 * description:application 基类
 */
abstract class BaseApplication : MultiDexApplication() {

    private var applicationDelegate: ApplicationDelegate? = null
    /**
     * 渠道
     */
    var channel = ""

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        applicationDelegate = ApplicationDelegate()
        applicationDelegate?.attachBaseContext(base)

    }

    override fun onCreate() {
        super.onCreate()
        CustomLog.init(this)
        val app = this
        ToastTools.init(app)
        SPUtils.init(app)
        // The channel is read at this point, so a subclass that changes it must do so before this
        // line runs in super.onCreate.
        applicationDelegate?.onCreate(app,channel)
    }

    override fun onTerminate() {
        super.onTerminate()
        applicationDelegate?.onTerminate(this)
    }

}
