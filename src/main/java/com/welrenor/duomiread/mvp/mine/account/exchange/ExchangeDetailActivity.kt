/*
 * Shows the details of one withdrawal record, taking every value from string extras that
 * startActivity puts into the launching Intent. initData reads the five extras into fields and
 * then calls showView, which picks a layout variant from status and fills the text views. The
 * extra keys written in startActivity must match the ones read in initData.
 */
package com.welrenor.duomiread.mvp.mine.account.exchange

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.welrenor.duomiread.R
import kotlinx.android.synthetic.main.activity_exchange_detail.*

class ExchangeDetailActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun startActivity(context: Context?, status: String?, amount: String?, number: String?, createTime: String?, arrivalTime: String?) {
            if (context == null) return
            val starter = Intent(context, ExchangeDetailActivity::class.java)
            starter.putExtra("status", status)
            starter.putExtra("amount", amount)
            starter.putExtra("number", number)
            starter.putExtra("createTime", createTime)
            starter.putExtra("arrivalTime", arrivalTime)
            context?.startActivity(starter)
        }
    }
    // These fields are filled once in initData, before showView reads them.
    private var status: String? = null
    private var amount: String? = null
    private var number: String? = null
    private var createTime: String? = null
    private var arrivalTime: String? = null
    override fun setViewId(): Int {
        return R.layout.activity_exchange_detail
    }

    override fun getPresenter(): MvpPresenter? {
        return null
    }

    override fun initData() {
        super.initData()
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("提现详情")
        toolbar.addOnBackListener(View.OnClickListener { it: View? ->
            onBackPressed()
        })
        status  = intent.getStringExtra("status")
        amount  = intent.getStringExtra("amount")
        number  = intent.getStringExtra("number")
        createTime  = intent.getStringExtra("createTime")
        arrivalTime  = intent.getStringExtra("arrivalTime")
        showView()
    }

    // status: "1" in progress, "2" paid out, "3" failed
    private fun showView() {
        // There is no else branch, so any other status, including null, leaves the layout as
        // inflated with none of the amount or time texts set.
        when (status) {
            "1" -> {
                // While in progress, the arrival-time line is hidden and the in-progress label
                // replaces the success label.
                tv_about_arrive.visibility = View.VISIBLE
                tv_exchange_ing.visibility = View.VISIBLE
                tv_exchange_ok.visibility = View.GONE

                tv_arrivalTime.visibility = View.GONE
                tv_bagAmount.text = "微信红包 $amount" + "元"
                tv_bagAmount1.text = "微信红包 $amount" + "元"
                // For example, an amount of "5" is shown as "5.00".
                tv_bagAmount2.text = "$amount" + ".00"
                tv_beanNumber.text = "书豆$number"
                tv_createTime.text = "申请时间: $createTime"
            }
            "2"-> {
                // Only texts are set here, so each view's visibility stays as the layout defines
                // it, and the arrival time is shown.
                tv_bagAmount.text = "微信红包 $amount" + "元"
                tv_bagAmount1.text = "微信红包 $amount" + "元"
                tv_bagAmount2.text = "$amount" + ".00"
                tv_beanNumber.text = "书豆$number"
                tv_createTime.text = "申请时间: $createTime"
                tv_arrivalTime.text = "到账时间: $arrivalTime"
            }
            "3"-> {
                // A failed withdrawal hides the arrival time, colours tv_exchange_fail red, and
                // overwrites the state and tip texts.
                tv_arrivalTime.visibility = View.GONE
                tv_exchange_fail.text = "提现失败"
                tv_exchange_fail.setTextColor(Color.parseColor("#E64340"))
                tv_bagAmount.text = "微信红包 $amount" + "元"
                tv_bagAmount1.text = "微信红包 $amount" + "元"
                tv_bagAmount2.text = "$amount" + ".00"
                tv_beanNumber.text = "书豆$number"
                tv_createTime.text = "申请时间: $createTime"

                tv_exchange_state.text = "提现失败"
                tv_exchange_tip.text = "提现失败，请重新提现"

            }
        }
    }
}
