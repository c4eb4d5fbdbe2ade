/*
 * Shows the user service agreement. initData sets up the toolbar and a scrollable text view, then
 * asks the presenter for the agreement. The overridden showAgreement callback renders the returned
 * string as HTML into the content view.
 */
package com.welrenor.duomiread.mvp.user.agreement

import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.View

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.StatusBarUtil
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.mvp.user.UserPresenter

import kotlinx.android.synthetic.main.agreement_activity.*

class AgreementActivity : BaseActivity(){

    // The anonymous UserControl is created during field initialisation with this activity. Its
    // showAgreement writes to content, so it needs the layout to exist by the time the result
    // arrives.
    private var presenter : UserPresenter? = UserPresenter(object : UserControl(this){
        override fun showAgreement(msg: String) {
            content.text = Html.fromHtml(msg)
        }
    })

    override fun setViewId(): Int {
        return R.layout.agreement_activity
    }

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    override fun initData() {
        super.initData()
        StatusBarUtil.setStatusBarDarkTheme(this, true)
        toolbar.addOnBackListener(View.OnClickListener { onBackPressed() })
        toolbar.setTitleContent("用户服务协议")
        // Lets the text view scroll its own long text without a surrounding scroll container.
        content.movementMethod = ScrollingMovementMethod()
        presenter?.agreement()
    }

}
