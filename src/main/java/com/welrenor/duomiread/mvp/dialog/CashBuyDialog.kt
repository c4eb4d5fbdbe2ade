/*
 * Payment sheet for one VIP product. It stretches itself across the screen at the bottom and fills
 * its labels from the product's name and feeAmount. It tracks which payRg radio button is checked,
 * and on submit calls listener1 or listener2 according to that choice. Submitting does not close
 * the sheet; only downIv dismisses it.
 */
package com.welrenor.duomiread.mvp.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.VipProductsBean

class CashBuyDialog(private val activity: Activity, private val product: VipProductsBean.Product?, private val listener1: () -> Unit, private val listener2: () -> Unit) : AlertDialog(activity, R.style.bottom_dialog) {

    // 0 = WeChat Pay, 1 = Alipay
    private var currentType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cash_buy_layout)
        initData()
    }

    @Suppress("DEPRECATION")
    fun initData() {
        // The window attributes are changed after setContentView in onCreate. The width comes from
        // the display, so a 1080-pixel-wide display gives lp.width 1080 and the sheet spans the
        // screen.
        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        val lp = window.attributes
        lp.width = display.width
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp

        findViewById<TextView>(R.id.tv_cash_style).text = "多米畅读卡${product?.name}"
        findViewById<TextView>(R.id.tv_type).text = product?.name
        findViewById<TextView>(R.id.tv_money).text = product?.feeAmount
        findViewById<TextView>(R.id.btnSubmit).text = "立即支付 (${product?.feeAmount}元)"

        // Any other checked ID leaves currentType unchanged. If the choice never changes, the
        // default 0 sends submit to listener1.
        findViewById<RadioGroup>(R.id.payRg).setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                R.id.wePayRb -> currentType = 0
                R.id.aliPayRb -> currentType = 1
            }
        }
        findViewById<TextView>(R.id.btnSubmit).setOnClickListener {
            if (currentType==0) {
                listener1.invoke()
            }else{
                listener2.invoke()
            }
        }
        findViewById<ImageView>(R.id.downIv).setOnClickListener {
            dismiss()
        }
    }
}
