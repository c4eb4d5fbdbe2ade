/*
 * Lets a user trade book beans for one of three reward tiers, with each tier shown as a pair of
 * image views indexed 0 to 2. initData registers click listeners, fills both view lists and asks
 * the presenter to load withdraw data. The showWithdrawLoad callback then sets mBean, settingList,
 * subscrible and canWithdraw and preselects the first tier with stock. All later selection and
 * exchange clicks check those fields before acting. A successful exchange opens the result screen
 * and finishes this one, and onRestart reloads the data.
 */
package com.welrenor.duomiread.mvp.mine.account.exchange

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.ViewUtils
import com.bumptech.glide.Glide
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.ExchangeRecordBean
import com.welrenor.duomiread.model.bean.WithdrawLoadBean
import com.welrenor.duomiread.mvp.dialog.EnchashmentDialog
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.mvp.mine.MineControl
import com.welrenor.duomiread.mvp.mine.MinePresenter

import java.text.DecimalFormat
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_exchange_bean.*

import org.greenrobot.eventbus.EventBus

class ExchangeBeanActivity : BaseActivity(), View.OnClickListener {
    override fun getPresenter(): MvpPresenter? = presenter

    /**
     * Holds the latest load result; the exchange click reads the user's bean balance from it.
     */
    private var mBean: WithdrawLoadBean? = null
    private var settingList: List<WithdrawLoadBean.SettingBag?>? = null
    private var canWithdraw = false
    private var firstCanCheck = 0
    private var currentCheck = 0
    /**
     * Becomes true only when the load reports isSubscrible other than "0", and nothing here sets
     * it back to false.
     */
    private var subscrible = false
    private var inviteCode = ""
    /**
     * Overlays indexed by tier: the selected tier's overlay is made invisible and the others stay
     * visible.
     */
    private val viewArray = ArrayList<ImageView?>()
    /**
     * Tier images, filled by Glide in the same index order as settingList.
     */
    private var viewArray1 = ArrayList<ImageView?>()
    /**
     * MineControl callbacks come back into this activity, so they can write its fields and views
     * directly.
     */
    private val presenter = MinePresenter(object : MineControl(this) {
        override fun showWithdrawLoad(bean: WithdrawLoadBean) {
            dismissProgressDialog()
            mBean = bean
            // Amounts above 1 get two decimals, e.g. 12.5 shows "12.50"; smaller values use
            // toString, because this pattern would print 0.5 as ".50".
            if (bean.withdrawableAmount!! > 1f) {
                var format = DecimalFormat("###.00")
                tv_withdrawAmount.text = format.format(bean.withdrawableAmount!!).toString()
            } else
                tv_withdrawAmount.text = bean.withdrawableAmount!!.toString()
            beansTv.text = "${bean.bookbeansCount}书豆"
            tv_top_tip1.text = "提现需关注“${bean.subscribleName}”微信公众号并绑定，"
            settingList = bean.settingList
            // "0" means not subscribed, so the guide is shown and an invite code is requested for
            // the copy link.
            if (bean.isSubscrible == "0") {
                rl_guide.visibility = View.VISIBLE
                getData()
            } else subscrible = true
            // Returning here skips the image loop and preselection, which index three views and
            // read entries 0 to 2.
            if(bean.settingList!!.size<3){
                showToast("服务器异常，请稍后再试")
                return
            }
            tv_tip.text = bean.description
            // Shows tier 0's cost at first; showCheckBag replaces it when another tier is chosen.
            tv_pay.text = "即将消耗 ${settingList!![0]?.bookbeansCount} 书豆"
            // Walking backwards leaves firstCanCheck at the lowest index that still has stock
            canWithdraw = false
            // With numbers ["0","5","3"], firstCanCheck ends at 1 and canWithdraw is true.
            for (i in bean.settingList!!.size-1 downTo 0) {
                Glide.with(this@ExchangeBeanActivity).load(bean.settingList!![i]!!.imgUrl).into(viewArray1[i]!!)
                if (bean.settingList!![i]!!.number != "0") {
                    canWithdraw = true
                    firstCanCheck = i
                }
            }
            // currentCheck starts at 0, so a preselected tier 0 returns early in showCheckBag and
            // keeps the text set above.
            if (canWithdraw)
                showCheckBag(firstCanCheck)
            else
                showNoRedBagDialog()
        }
        override fun showWithdrawCode(value: String) {
            dismissProgressDialog()
            inviteCode = value
        }

        // Passes the record's amount and times to the result screen, then finishes so Back does
        // not return here.
        override fun showwithdrawOk(value: ExchangeRecordBean) {
            ExchangeOkActivity.startActivity(this@ExchangeBeanActivity,value.amount,value.createTime,value.arrivalTime)
            this@ExchangeBeanActivity.finish()
        }
    })
    override fun setViewId(): Int = R.layout.activity_exchange_bean

    override fun initData() {
        super.initData()
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("兑换书豆")
        toolbar.addOnBackListener(View.OnClickListener { onBackPressed() })
        tv_get_code.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_get_code.paint.isAntiAlias = true
        ViewUtils.setOnClickListeners(this, tv_get_code, tv_skip2weChar, fl_1, fl_2, fl_3, tv_exchange_now)
        viewArray.add(iv_top_bg1)
        viewArray.add(iv_top_bg2)
        viewArray.add(iv_top_bg3)
        viewArray1.add(iv_bag_bg1)
        viewArray1.add(iv_bag_bg2)
        viewArray1.add(iv_bag_bg3)
        showProgressDialog("")
        presenter.withdrawLoad()
    }

    fun getData() {
        presenter.genWithdrawCode()
    }

    override fun onClick(v: View?) {
        when (v) {
            tv_get_code -> {
                // An empty code disables the link for 2 seconds, then re-enables it and requests
                // the code again.
                if (inviteCode == "") {
                    tv_get_code.isClickable = false
                    showToast("获取提现码失败，请稍后再试")
                    Handler().postDelayed({
                        tv_get_code.isClickable = true
                        getData()
                    }, 2000)
                    return
                }
                val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clipData = ClipData.newPlainText("Label", inviteCode)
                cmb.primaryClip = clipData
                showToast("邀请码已复制")
            }

            tv_skip2weChar -> {
                getDialogHelper()?.showConfirmDialog("提示", "多米阅读想要打开”微信“", "打开", View.OnClickListener {
                    getDialogHelper()?.dismissProgressDialog()
                    getWechatApi()
                }, View.OnClickListener {
                    getDialogHelper()?.dismissProgressDialog()
                });
            }
            fl_1 -> {
                showCheckBag(0)
            }
            fl_2 -> {
                showCheckBag(1)
            }
            fl_3 -> {
                showCheckBag(2)
            }
            tv_exchange_now -> {
                // The 2-second lock and code refresh are posted before the checks, so they run
                // even when a check rejects the click.
                tv_exchange_now.isClickable = false
                Handler().postDelayed({
                    tv_exchange_now.isClickable = true
                    getData()
                }, 2000)
                if (!subscrible) {
                    showToast("您还没有关注“多米阅读”公众号\n请先领取邀请码并绑定")
                    return
                }
                if (!canWithdraw) {
                    showNoRedBagDialog()
                    return
                }
                // Both costs are parsed as Int, e.g. cost "100" against balance "80" opens the
                // low-balance dialog, whose action opens MainActivity and posts GOTOBOOKSTORE.
                if (settingList!![currentCheck]!!.bookbeansCount!!.toInt() > mBean?.bookbeansCount!!.toInt()) {
                    EnchashmentDialog(this@ExchangeBeanActivity, "您的书豆余额不足"
                    ) {
                        nextActivity(MainActivity::class.java)
                        EventBus.getDefault().post(CommonConstants.GOTOBOOKSTORE)
                    }.show()
                    return
                }
                // Sends the id of the tier at currentCheck; the reply arrives in showwithdrawOk.
                presenter.withdrawBookbean(settingList!![currentCheck]!!.id!!)
            }
        }
    }

    /**
     * The checks run in a fixed order: subscription, any stock, same tier, then this tier's stock.
     * Only a tier that passes all four changes the selection. Moving from 0 to 2 shows iv_top_bg1
     * again and hides iv_top_bg3.
     */
    private fun showCheckBag(pos: Int) {
        if (!subscrible) {
            showToast("您还没有关注“多米阅读”公众号\n请先领取邀请码并绑定")
            return
        }
        if (!canWithdraw) {
            showNoRedBagDialog()
            return
        }
        if (currentCheck == pos) return
        if (settingList!![pos]!!.number == "0") {
            Toast.makeText(this, "此红包已经被领完啦~", Toast.LENGTH_SHORT).show()
            return
        }
        viewArray[currentCheck]?.visibility = View.VISIBLE
        currentCheck = pos
        viewArray[currentCheck]?.visibility = View.INVISIBLE
        tv_pay.text = "即将消耗 ${settingList!![pos]!!.bookbeansCount} 书豆"
    }

    /**
     * The dialog's action posts GOTOBOOKSTORE before opening MainActivity.
     */
    private fun showNoRedBagDialog() {
        getDialogHelper()?.showNotRedBagDialog(View.OnClickListener {
            EventBus.getDefault().post(CommonConstants.GOTOBOOKSTORE)
            nextActivity(MainActivity::class.java)
        })
    }

    /**
     * Starts the external app's launcher activity in a new task, and shows a toast when no
     * activity matches that component.
     */
    private fun getWechatApi() {
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.component = cmp
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            showToast("检查到您手机没有安装微信，请安装后使用该功能")
        }
    }

    /**
     * Reloads on return, so a subscription or stock change made elsewhere updates the flags and
     * the selection.
     */
    override fun onRestart() {
        super.onRestart()
        presenter.withdrawLoad()
    }
}
