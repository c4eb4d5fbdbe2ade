/*
 * Shows a promotional popup described by a PopUpWindowBean.WindowBean: onCreate inflates the
 * layout, then initData loads the bean's image into the background view and sends taps to click().
 * click() picks a destination screen from the bean's type string and always dismisses afterwards.
 * initData has to run after setContentView, because findViewById only finds views once the layout
 * is set.
 */
package com.welrenor.duomiread.mvp.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.PopUpWindowBean
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.discovery_new.event.Invite2BookActivity
import com.welrenor.duomiread.mvp.mine.recharge.RechargeActivity
import com.welrenor.duomiread.mvp.mine.vip.VipActivity
import com.welrenor.duomiread.mvp.mine.welfare.WelfareCenterActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity

class EventDialog2 (activity: Activity, bean: PopUpWindowBean.WindowBean?) : AlertDialog(activity, R.style.bottom_dialog) {

    private var activity = activity
    private var bean = bean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_event2)
        initData()
    }

    fun initData() {
        // A null bean passes a null image URL to the loader. The !! only asserts the constructor's
        // non-null Activity.
        ImageLoadUtils.loadImageNoPlace(activity!!, bean?.imgUrl, findViewById(R.id.iv_event_bg))
        findViewById<Button>(R.id.btn_buy_now).setText(bean?.name)
        findViewById<ImageView>(R.id.closeIv).setOnClickListener {
            dismiss()
        }

        // The button is hidden right after its label is set, so the background image is the
        // visible tap target. Both views route to the same click().
        findViewById<Button>(R.id.btn_buy_now).visibility = View.GONE

        findViewById<Button>(R.id.btn_buy_now).setOnClickListener{
            click()
        }

        findViewById<ImageView>(R.id.iv_event_bg).setOnClickListener{
            click()
        }
    }

    private fun click() {

        // A null bean or an unmatched type, such as "6", selects no branch, so nothing opens, but
        // the dialog is still dismissed below.
        when (bean?.type) {
            "1" -> {
                // Kotlin's toString() on a null value returns the text "null", so a missing bean
                // or sourceId still passes a string.
                BookDetailActivity.startActivity(activity, bean?.sourceId.toString())
            }

            "2" -> {
                // Types "2" and "3" need a logged-in account and open the login screen otherwise.
                // Every nextActivity branch casts activity, so it must be a BaseActivity or a
                // ClassCastException is thrown.
                if (AccountHelper.isLogin()) {
                    (activity as BaseActivity).nextActivity(VipActivity::class.java)
                } else {
                    (activity as BaseActivity).nextActivity(LoginActivity::class.java)
                }
            }

            "3" -> {
                if (AccountHelper.isLogin()) {
                    (activity as BaseActivity).nextActivity(RechargeActivity::class.java)
                } else {
                    (activity as BaseActivity).nextActivity(LoginActivity::class.java)
                }
            }

            "4" -> {
                //邀约书
                Invite2BookActivity.startActivity(activity, bean?.sourceId.toString())
            }

            "5" -> {
                //福利中心
                (activity as BaseActivity).nextActivity(WelfareCenterActivity::class.java)
            }

        }

        // This runs after every branch, including no match, so each tap closes the popup.
        dismiss()
    }
}
