/*
 * Entry screen for help and feedback: it styles the toolbar in white and opens FeedbackActivity
 * when the feedback view is tapped; FeedbackActivity's close icon finishes this screen through
 * AppManager.
 */
package com.welrenor.duomiread.mvp.mine.help

import android.view.View

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.welrenor.duomiread.R

import kotlinx.android.synthetic.main.help_activity.*

class HelpActivity : BaseActivity() {


    override fun initData() {
        super.initData()
        toolbar.run {
            setStatusBarFontDark(this@HelpActivity)
            setTitleContent("帮助与反馈")
            setTitleColor(resources.getColor(android.R.color.white))
            setBtnBackColor(resources.getColor(android.R.color.white))
            addOnBackListener(View.OnClickListener {
                onBackPressed()
            })
        }
        feedbackTv.setOnClickListener {
            nextActivity(FeedbackActivity::class.java)
        }
    }

    override fun getPresenter(): MvpPresenter? = null

    override fun setViewId(): Int = R.layout.help_activity
}
