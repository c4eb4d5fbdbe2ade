package com.welrenor.duomiread.base

import com.zennorex.appbase.mvp.MvpView
import com.zennorex.appbase.view.dialog.DialogHelper

/**
 * Base of the *Control classes: a contract view that hands the common view calls (toast,
 * progress and tip dialogs) on to the screen it was made for.
 */
open class BaseControl(private val baseView: MvpView) : MvpView {

    override fun showProgressDialog(msg: String?) {
        baseView.showProgressDialog(msg)
    }

    override fun getDialog(): DialogHelper? = baseView.dialog

    override fun dismissProgressDialog() {
        baseView.dismissProgressDialog()
    }

    override fun showToast(msg: String?) {
        baseView.showToast(msg)
    }

    override fun showTipDialog(title: String?, msg: String?, sureText: String?) {
        baseView.showTipDialog(title, msg, sureText)
    }
}
