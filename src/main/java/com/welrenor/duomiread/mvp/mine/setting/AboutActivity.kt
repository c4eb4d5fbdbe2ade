/*
 * Shows the about screen: a toolbar with a back action, a fixed version label, and an app name
 * read from this activity's manifest meta-data. initData sets up the views, logs the APK channel
 * obtained through WalleChannelReader, and finishes by calling showAppName. Tapping the code label
 * feeds the mHits timestamp window. When five taps land within the limit, showVersionMsg toasts a
 * string built from the same channel.
 */
package com.welrenor.duomiread.mvp.mine.setting

import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.view.CommonToolBar
import com.meituan.android.walle.WalleChannelReader
import com.welrenor.duomiread.AppConfig
import com.welrenor.duomiread.R

/**
 * @brief 关于Activity
 */

class AboutActivity :BaseActivity(){
    override fun setViewId(): Int {
        return R.layout.about_activity
    }

    override fun getPresenter(): MvpPresenter? {
        return null
    }

    override fun initData() {
        super.initData()
        val titleView = findViewById<CommonToolBar>(R.id.toolbar)
        titleView.setStatusBarFontDark(this)
        titleView.setTitleContent("关于")
        titleView.addOnBackListener(View.OnClickListener { onBackPressed() })

        val versionTv:TextView = findViewById(R.id.appVersionTv)
        val version = "V1.2.10"
        versionTv.text = version

        val codeTv = findViewById<TextView>(R.id.tv_about_code)
        codeTv.setOnClickListener {
            //1.5秒内快速点击5次才有效
            System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
            //将从1开始的mHits,后面四个复制到mHits前4个,相当于删除第一个,再在最后面添加一个.
            mHits[mHits.size - 1] = System.currentTimeMillis()

            // Example: taps at 0, 300, 600, 900 and 1200 ms give 1200 - 0 <= 1500, so the toast
            // shows. Until five taps have been recorded the oldest slot still holds 0, so the
            // difference is far above the limit.
            if(mHits[mHits.size - 1] - mHits[0] <= 1500){
                showVersionMsg()
            }
        }

        System.out.println("CHAN172")

        if (WalleChannelReader.getChannel(AppConfig.getInstance()) != null){
            println("@DM${WalleChannelReader.getChannel(AppConfig.getInstance())!!}")
        }else{
            println("@DM172")
        }

        showAppName()
    }

    /**
     * Sliding window of the last five tap times, with the oldest at index 0 and the newest at the
     * end.
     */
    var mHits = LongArray(5)

    fun showAppName() {
        var appInfo: ActivityInfo? = null
        try {
            appInfo = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // If the lookup failed, the name view keeps whatever the layout gave it.
        if (appInfo == null) {
            return
        }
        val appName = appInfo.metaData.getString("APP_NAME")
        findViewById<TextView>(R.id.tv_app_name).text = appName
    }

    /**
     * With channel X the toast reads "20_X_release"; when no channel is found, the fixed fallback
     * segment takes X's place.
     */
    private fun showVersionMsg() {
        var msg = if (WalleChannelReader.getChannel(AppConfig.getInstance()) != null)
            "20_${WalleChannelReader.getChannel(AppConfig.getInstance())}_"
        else
            "20_172_"
        msg += "release"
        showToast(msg)
    }
}
