/*
 * Shows a settings screen that needs no presenter; it inflates the control layout and, in
 * initData, sets the toolbar to dark status-bar text, sets its title and sends its back button to
 * onBackPressed.
 */
package com.welrenor.duomiread.mvp.mine.setting.control

import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.view.CommonToolBar
import com.welrenor.duomiread.R

class ControlActivity : BaseActivity() {
    /**
     * Returns null, so no presenter is attached to this screen.
     */
    override fun getPresenter(): MvpPresenter? {
        return null
    }

    override fun setViewId(): Int {
        return R.layout.control_activity
    }

    override fun initData() {
        super.initData()
        findViewById<CommonToolBar>(R.id.toolbar).apply {
            this.setStatusBarFontDark(this@ControlActivity)
            setTitleContent("控制中心")
            this.addOnBackListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    onBackPressed()
                }

            })
        }
    }
}
