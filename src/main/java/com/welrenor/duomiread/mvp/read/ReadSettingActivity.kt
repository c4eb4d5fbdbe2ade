/*
 * Reading settings screen with no presenter. Each switch starts from the stored value and writes
 * every change straight back, so there is no save step; four options live in ReadSettingManager
 * and auto-buy lives in SPUtils. The default pay mode row is shown only while auto-buy is on, and
 * tapping it opens PayModeActivity.
 */
package com.welrenor.duomiread.mvp.read

import android.view.View
import android.widget.LinearLayout

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.utils.ViewUtils
import com.zennorex.appbase.view.CommonToolBar
import com.suke.widget.SwitchButton
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.mine.setting.PayModeActivity
import com.welrenor.duomiread.widget.page.ReadSettingManager

class ReadSettingActivity : BaseActivity(),View.OnClickListener {

    override fun setViewId(): Int {
        return R.layout.read_setting_activity
    }

    override fun initData() {
        super.initData()
        val toolbar = findViewById<CommonToolBar>(R.id.toolbar)
            // Dark status bar text, plus a back arrow that acts like the system back key.
            toolbar.run {
                setStatusBarFontDark(this@ReadSettingActivity)
                setTitleContent("阅读设置")
                addOnBackListener { onBackPressed() }
            }
        //音量键翻页
        val isVolumeTurnPageSb = findViewById<SwitchButton>(R.id.isVolumeTurnPageSb)
        isVolumeTurnPageSb.run {
            // The checked state is set before the listener is attached, so loading the stored
            // value does not write it back.
            this.isChecked = ReadSettingManager.getInstance().isVolumeTurnPage
            this.setOnCheckedChangeListener { _, isChecked ->
                ReadSettingManager.getInstance().isVolumeTurnPage = isChecked
            }
        }
        //全屏
        val isFullScreenSb = findViewById<SwitchButton>(R.id.isFullScreenSb)
        isFullScreenSb.run {
            this.isChecked = ReadSettingManager.getInstance().isFullScreen
            this.setOnCheckedChangeListener { _, isChecked ->
                ReadSettingManager.getInstance().isFullScreen = isChecked
            }
        }
        //工具栏
        val isHaveTabSb = findViewById<SwitchButton>(R.id.isHaveTabSb)
        isHaveTabSb.run {
            this.isChecked = ReadSettingManager.getInstance().isHaveTab
            this.setOnCheckedChangeListener { _, isChecked ->
                ReadSettingManager.getInstance().isHaveTab = isChecked
            }
        }
        //锁屏
        val isAutoLockSb = findViewById<SwitchButton>(R.id.isAutoLockSb)
        isAutoLockSb.run {
            this.isChecked = ReadSettingManager.getInstance().isAutoLock
            this.setOnCheckedChangeListener { _, isChecked ->
                ReadSettingManager.getInstance().isAutoLock = isChecked
            }
        }

        //自动购买下一章
        val isAutoPaySb = findViewById<SwitchButton>(R.id.isAutoPaySb)
        isAutoPaySb.run {
            // Defaults to off when the key "whether_auto_pay" has never been stored.
            this.isChecked = SPUtils.getBoolean("whether_auto_pay", false)
            // Syncs the pay mode row with the stored value on open, so the row is hidden while
            // auto-buy is off.
            if (isChecked) this@ReadSettingActivity.findViewById<LinearLayout>(R.id.defaultPayModeLl).visibility = View.VISIBLE else this@ReadSettingActivity.findViewById<LinearLayout>(R.id.defaultPayModeLl).visibility = View.GONE

            // Saves the new value and shows or hides the pay mode row to match, keeping the two in
            // step.
            this.setOnCheckedChangeListener { _, isChecked ->
                SPUtils.putBoolean("whether_auto_pay",isChecked)
                if (isChecked) this@ReadSettingActivity.findViewById<LinearLayout>(R.id.defaultPayModeLl).visibility = View.VISIBLE else this@ReadSettingActivity.findViewById<LinearLayout>(R.id.defaultPayModeLl).visibility = View.GONE
            }
        }

        // Makes this activity the row's click listener, handled in onClick.
        ViewUtils.setOnClickListeners(this,findViewById<LinearLayout>(R.id.defaultPayModeLl))

    }


    /**
     * Null, because the screen reads and writes settings directly.
     */
    override fun getPresenter(): MvpPresenter? {
        return null
    }


    override fun onClick(v: View?) {
        when(v){
            // Compares the clicked view with a fresh lookup of the row; any other view is ignored.
            findViewById<LinearLayout>(R.id.defaultPayModeLl)->{nextActivity(PayModeActivity::class.java)}
        }
    }
}
