/*
 * Shows the user's account counters and routes taps to the recharge, exchange, expense and
 * discover screens. Each onResume asks the presenter for account info and withdraw info. The
 * anonymous MineControl then fills the counters in showAccountInfo and toggles the withdraw entry
 * in showWithdrawCode. Those callbacks store mBean, rule and isOpen, which the toolbar's more
 * button and the beans-more tap read later, so those taps only act once the callbacks have
 * arrived.
 */
package com.welrenor.duomiread.mvp.mine.account

import android.text.TextUtils
import android.view.View

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.ViewUtils
import com.zennorex.appbase.view.CommonToolBar
import com.welrenor.duomiread.BuildConfig
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.mvp.mine.MineControl
import com.welrenor.duomiread.mvp.mine.MinePresenter
import com.welrenor.duomiread.mvp.mine.account.exchange.ExchangeActivity
import com.welrenor.duomiread.mvp.mine.account.exchange.ExchangeRecordActivity
import com.welrenor.duomiread.mvp.mine.account.expenses.ExpensesActivity
import com.welrenor.duomiread.mvp.mine.account.recharge.RechargeRecordActivity
import com.welrenor.duomiread.mvp.mine.recharge.RechargeActivity

import kotlinx.android.synthetic.main.account_activity.*

import org.greenrobot.eventbus.EventBus

class AccountActivity : BaseActivity(), View.OnClickListener {


    /**
     * Last bean from showAccountInfo; it stays null until the first callback, which keeps the
     * exchange screen closed.
     */
    private var mBean: AccountInfoBean? = null

    private var rule: String? = null

    override fun setViewId(): Int {
        return R.layout.account_activity
    }

    override fun initData() {
        super.initData()
        val toolbar: CommonToolBar = findViewById(R.id.toolbar)
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("我的账户")
        toolbar.setMoreResource(R.mipmap.account_tip)
        toolbar.addOnBackListener {
            onBackPressed()
        }

        // Shows the help dialog only once rule holds a non-empty mark from the account info;
        // before that, the tap does nothing.
        toolbar.addOnMoreListener { v ->
            if (!TextUtils.isEmpty(rule)) {
                dialogHelper?.showAccountHelpDialog("说明", rule, "知道了", View.OnClickListener {
                    dialogHelper?.dismissProgressDialog()
                })
            }
        }

        ViewUtils.setOnClickListeners(this, rechargeRecordTv, expensesTv, bookCouponCl, activityCl,
                beansMoreTv, goldMoreTv,withdrawTv)
    }

    override fun onClick(v: View?) {
        when (v) {
            rechargeRecordTv -> {
                nextActivity(RechargeRecordActivity::class.java)
            }
            withdrawTv -> {
                nextActivity(ExchangeRecordActivity::class.java)
            }
            expensesTv -> {
                nextActivity(ExpensesActivity::class.java)
            }
            goldMoreTv -> {
                nextActivity(RechargeActivity::class.java)
            }
            // Both cards post GOTODISCOVER on the default EventBus and then close this screen.
            bookCouponCl, activityCl -> {
                EventBus.getDefault().post(CommonConstants.GOTODISCOVER)
                onBackPressed()
            }
            beansMoreTv -> {
                // Needs the withdraw entry opened and account info loaded, or a coming-soon toast
                // shows; if both hold but the application ID differs, the tap does nothing.
                if (isOpen&&mBean != null) {
                    if (BuildConfig.APPLICATION_ID == "com.welrenor.duomiread") {
                        nextActivity(ExchangeActivity::class.java)
                    }
                } else {
                    showToast(resources.getString(R.string.comming_soon))
                }
            }
        }
    }

    /**
     * presenter
     */
    private val presenter = MinePresenter(object : MineControl(this) {
        override fun showAccountInfo(bean: AccountInfoBean?) {
            mBean = bean
            goldNumTv.text = bean?.bookCoin.toString()
            beansNumTv.text = bean?.bookBean.toString()
            bookCouponNumTv.text = bean?.bookCoupon.toString()
            // Coupon progress is fragmentValue modulo cutValue: 250 % 100 gives 50, shown as
            // "50/100" with the bar at 50 of max 100. A null field throws through !!, and a
            // cutValue of 0 throws ArithmeticException.
            val f = bean?.fragmentValue!! % bean.cutValue!!

            bookCouponProgressTv.text = "$f/${bean.cutValue!!}"
            bookCouponProgress.max = bean?.cutValue!!
            bookCouponProgress.progress = mBean?.fragmentValue!! % bean?.cutValue!!
            activityNumTv.text = "${bean?.activeValue!!}/${bean?.activeTotal!!}"
            rule = bean?.mark
        }

        override fun showWithdrawCode(value: String) {
            // Only "1" shows the withdraw entry. Any other value sets isOpen back to false and
            // hides it.
            if (value == "1") {
                isOpen=true
                withdrawTv.visibility=View.VISIBLE
            } else {
                isOpen=false
                withdrawTv.visibility=View.GONE
            }
        }

    })

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    /**
     * Starts false, so the beans-more tap only toasts until showWithdrawCode receives "1".
     */
    private var  isOpen=false
    /**
     * Runs on every return to this screen, so the counters and the withdraw entry are re-requested
     * after the screens opened from here close.
     */
    override fun onResume() {
        super.onResume()
        presenter?.accountInfo()
        presenter?.withdrawInfo()
    }
}
