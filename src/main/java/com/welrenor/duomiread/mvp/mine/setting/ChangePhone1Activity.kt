/*
 * Collects the old and new phone numbers and hands them to UserPresenter.mobileVerify when the
 * button is tapped. On success the mobileVerifySucceed callback opens ChangePhone2Activity,
 * passing both numbers as the "oidPhone" and "newPhone" extras for the next step.
 */
package com.welrenor.duomiread.mvp.mine.setting

import android.content.Intent
import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.ViewUtils
import com.zennorex.appbase.view.CommonToolBar
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.mvp.user.UserPresenter
import com.welrenor.duomiread.widget.ObserverButton
import com.welrenor.duomiread.widget.XEditText

/**
 * @brief 更换手机号
 */

class ChangePhone1Activity :BaseActivity(),View.OnClickListener{
    override fun setViewId():Int = R.layout.activity_changephone1

    override fun getPresenter(): MvpPresenter? = presenter

    override fun initData() {
        super.initData()
        val titleView = findViewById<CommonToolBar>(R.id.toolbar)
        titleView.setTitleContent("更换手机号")
        titleView.setStatusBarFontDark(this)
        titleView.addOnBackListener(View.OnClickListener { onBackPressed() })
        // The button is both the click target and, through observer, linked to the two input
        // fields.
        ViewUtils.setOnClickListeners(this,findViewById<ObserverButton>(R.id.registerTv))
        findViewById<ObserverButton>(R.id.registerTv).observer(findViewById<XEditText>(R.id.phoneEt_oid),
            findViewById<XEditText>(R.id.phoneEt_new))
    }

    /**
     * Created at construction, so it already exists when initData runs or a click arrives.
     */
    private var presenter : UserPresenter = UserPresenter(object :UserControl(this){
        override fun mobileVerifySucceed(oidPhone: String, newPhone: String) {
            var intent = Intent(this@ChangePhone1Activity, ChangePhone2Activity::class.java)
            intent.putExtra("oidPhone",oidPhone)
            intent.putExtra("newPhone",newPhone)
            startActivity(intent)
        }
    })

    /**
     * Reads textEx from both fields at click time, so the presenter gets whatever is typed when
     * the button is pressed.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<ObserverButton>(R.id.registerTv))
            presenter.mobileVerify(findViewById<XEditText>(R.id.phoneEt_oid).textEx,
                findViewById<XEditText>(R.id.phoneEt_new).textEx)
    }
}
