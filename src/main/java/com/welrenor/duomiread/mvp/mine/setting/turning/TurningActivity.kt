/*
 * Lets the user choose the reader's page-turn mode, either slide or simulation. initData sets up
 * the toolbar, reads the stored mode from the ReadSettingManager singleton and highlights it with
 * switchType. Each of the two rows then updates the highlight and writes its mode back to the
 * manager. switchType changes only views, so the display and the stored setting stay in step only
 * because every click handler calls both.
 */
package com.welrenor.duomiread.mvp.mine.setting.turning

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.view.CommonToolBar
import com.welrenor.duomiread.R
import com.welrenor.duomiread.widget.page.PageMode
import com.welrenor.duomiread.widget.page.ReadSettingManager

class TurningActivity : BaseActivity() {
    override fun getPresenter(): MvpPresenter? {
        return null
    }

    override fun setViewId(): Int {
        return R.layout.turning_activity
    }

    override fun initData() {
        super.initData()
        findViewById<CommonToolBar>(R.id.toolbar).apply {
            this.setStatusBarFontDark(this@TurningActivity)
            setTitleContent("翻页方式")
            this.addOnBackListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    onBackPressed()
                }

            })
        }
        var manager = ReadSettingManager.getInstance()
        // Shows the saved mode when the screen opens, before any row is tapped.
        switchType(manager.getPageMode())
        findViewById<LinearLayout>(R.id.turnLl1).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                switchType(PageMode.SLIDE)
                // Hands the choice to the manager; without this call only the highlight would
                // change and the setting would be lost.
                ReadSettingManager.getInstance().setPageMode(PageMode.SLIDE)
            }

        })

        findViewById<LinearLayout>(R.id.turnLl2).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                switchType(PageMode.SIMULATION)
                ReadSettingManager.getInstance().setPageMode(PageMode.SIMULATION)
            }

        })
    }


    /**
     * Highlights exactly one row: the chosen row's text gets main_color and its image is shown,
     * while the other row's text gets normal_color and its image is hidden. Any other PageMode
     * reaches the empty else branch and leaves the views unchanged.
     */
    fun switchType(mode : PageMode) {
        when(mode) {
            PageMode.SIMULATION -> {
                findViewById<TextView>(R.id.turnTv2).setTextColor(resources.getColor(R.color.main_color))
                findViewById<ImageView>(R.id.turnIv2).visibility = View.VISIBLE

                findViewById<TextView>(R.id.turnTv1).setTextColor(resources.getColor(R.color.normal_color))
                findViewById<ImageView>(R.id.turnIv1).visibility = View.GONE
            }
            PageMode.SLIDE -> {
                findViewById<TextView>(R.id.turnTv1).setTextColor(resources.getColor(R.color.main_color))
                findViewById<ImageView>(R.id.turnIv1).visibility = View.VISIBLE

                findViewById<TextView>(R.id.turnTv2).setTextColor(resources.getColor(R.color.normal_color))
                findViewById<ImageView>(R.id.turnIv2).visibility = View.GONE
            }
            else -> {

            }
        }
    }
}
