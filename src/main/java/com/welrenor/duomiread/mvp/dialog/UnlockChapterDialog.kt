/*
 * Shows a bottom-anchored dialog for unlocking a paid chapter with either of two balances, topping
 * up, opening a membership, or sharing. onCreate sets the layout and calls initData. initData
 * sizes the window, binds the click handlers and picks the starting payment option by comparing
 * the bean balance with the chapter's bean price. Each choice goes through switchPayType, which
 * rewrites the price and balance texts and binds the main button either to unlockChapter or to the
 * recharge screen. unlockChapter sends the request on an IO thread, and dismiss disposes whatever
 * request is stored.
 */
package com.welrenor.duomiread.mvp.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.utils.ToastTools
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.UnlockChapterRequest
import com.welrenor.duomiread.model.bean.UnlockRewardBean
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookstoreApi
import com.welrenor.duomiread.mvp.mine.recharge.RechargeActivity
import com.welrenor.duomiread.mvp.mine.vip.VipActivity
import com.welrenor.duomiread.widget.page.TxtChapter
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

/**
 * listener1 runs only after a successful unlock. listener2 receives the share platform chosen by
 * the user.
 */
class UnlockChapterDialog(
    private var activity: Activity,
    private var chapter: TxtChapter?,
    private var bookCover: String?,
    private var bookName: String?,
    private var accountInfoBean: AccountInfoBean,
    private var listener1: () -> Unit,
    private var listener2: (SHARE_MEDIA) -> Unit
) :
    AlertDialog(activity, R.style.bottom_dialog) {

    /**
     * Holds the last unlock subscription so dismiss can dispose it. It stays null until the first
     * unlock.
     */
    private var disposeable: Disposable? = null

    /**
     * Replaces the balance and reruns initData, which rebinds every handler and recomputes the
     * payment choice. The views it looks up come from the layout that onCreate sets.
     */
    fun setAccountInfoBean(accountInfoBean: AccountInfoBean) {
        this.accountInfoBean = accountInfoBean
        initData()
    }

    /**
     * Swaps in a new chapter and redraws through initData, the same way setAccountInfoBean does.
     */
    fun setTxtChapter(chapter: TxtChapter?) {
        this.chapter = chapter
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initData, because every view lookup there resolves against
        // it.
        setContentView(R.layout.read_buy_dialog_layout)
        initData()
    }


    fun initData() {
        // On this early return, no handlers are bound and the previous texts stay on screen.
        if (accountInfoBean == null || chapter == null) {
            ToastTools.showToast("账户信息获取失败，请重试")
            return
        }
        // Stretches the dialog to the full display width and pins it to the bottom edge.
        val dm = activity.windowManager.defaultDisplay
        val p = window.attributes
        p.width = dm.width
        p.gravity = Gravity.BOTTOM
        window.attributes = p

        // The two frames act as a radio pair: each click selects one frame, clears the other, then
        // re-renders through switchPayType.
        findViewById<FrameLayout>(R.id.shubiFl).setOnClickListener {
            findViewById<FrameLayout>(R.id.shubiFl).isSelected = true
            findViewById<FrameLayout>(R.id.beansFl).isSelected = false
            switchPayType(CommonConstants.BOOKCOIN)
        }
        findViewById<FrameLayout>(R.id.beansFl).setOnClickListener {
            findViewById<FrameLayout>(R.id.beansFl).isSelected = true
            findViewById<FrameLayout>(R.id.shubiFl).isSelected = false
            switchPayType(CommonConstants.BOOKBEANS)
        }
        // Beans are chosen when the bean balance is at least the price. With 10 beans and a
        // 10-bean chapter, beans are chosen; with 5 beans, coins are. The beans frame is
        // re-enabled here because an earlier switchPayType call may have disabled it.
        if (accountInfoBean.bookBean!! < chapter?.bookBeans!!) {//书豆不够时选中书币支付
            findViewById<FrameLayout>(R.id.shubiFl).isSelected = true
            findViewById<FrameLayout>(R.id.beansFl).isSelected = false
            switchPayType(CommonConstants.BOOKCOIN)
        } else {
            findViewById<FrameLayout>(R.id.beansFl).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.beansFl).isEnabled = true
            findViewById<FrameLayout>(R.id.beansFl).isSelected = true
            findViewById<FrameLayout>(R.id.shubiFl).isSelected = false
            switchPayType(CommonConstants.BOOKBEANS)
        }
        ImageLoadUtils.loadImageWithRoundNoPlace(
            activity,
            accountInfoBean.vipImgUrl,
            findViewById<ImageView>(R.id.iv_vip_banner),
            R.dimen.sx_dp3
        )
        ImageLoadUtils.loadImageWithRound(activity, bookCover, findViewById<ImageView>(R.id.coverIv))
        findViewById<TextView>(R.id.tv_category).text = chapter?.title
        findViewById<TextView>(R.id.tv_kook_name).text = bookName

        //充值
        findViewById<TextView>(R.id.rechargeIv).setOnClickListener {
            dismiss()
            context.startActivity(Intent(context, RechargeActivity::class.java))
        }

        //开会员
        findViewById<RelativeLayout>(R.id.vipRl).setOnClickListener {
            // Request code 537 sends the membership result back to the hosting activity's
            // onActivityResult, together with the FROMTYPE flag and the book id.
            activity.startActivityForResult(Intent(context, VipActivity::class.java).apply {
                putExtra("FROMTYPE", 1)
                putExtra("bookId", chapter?.bookId)
            }, 537)
        }
        //分享微信
        findViewById<TextView>(R.id.shareWechatIv).setOnClickListener {
            // The dialog closes before the share target is handed to listener2.
            dismiss()
            listener2(SHARE_MEDIA.WEIXIN)
        }
        //分享微信朋友圈
        findViewById<TextView>(R.id.shareWecircleIv).setOnClickListener {
            dismiss()
            listener2(SHARE_MEDIA.WEIXIN_CIRCLE)
        }
        //关闭dialog
        findViewById<ImageView>(R.id.downIv).setOnClickListener { dismiss() }
    }

    private fun switchPayType(type: String) {
        // The price line always shows both prices, whichever currency is selected.
        findViewById<TextView>(R.id.payInfoTv).text =
            String.format("解锁本章需 %s书豆/%s书币", chapter?.bookBeans, chapter?.payMoney)
        if (type == CommonConstants.BOOKCOIN) {
            findViewById<TextView>(R.id.accountInfoTv).text = Html.fromHtml(
                StringBuilder().append("</font><font color='#2E3138'>余额: </font><font color='#EBC57C'>")
                    .append(accountInfoBean.bookCoin)
                    .append("书币").toString()
            )
            findViewById<AppCompatTextView>(R.id.zfTv).isEnabled = true
            // If the coin balance covers payMoney, the button unlocks the chapter. Otherwise it
            // turns into a recharge button and the low-balance tip appears.
            if (accountInfoBean.bookCoin != null && chapter?.payMoney != null && accountInfoBean.bookCoin >= chapter!!.payMoney!!) {
                findViewById<AppCompatTextView>(R.id.zfTv).text = "解锁"
                findViewById<TextView>(R.id.balanceTipTv).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.zfTv).setOnClickListener {
                    if (TextUtils.isEmpty(type)) return@setOnClickListener
                    // The dialog closes first, and unlockChapter then stores a fresh subscription,
                    // so this dismiss does not cancel the new request.
                    dismiss()
                    unlockChapter(chapter?.bookId, chapter?.id, type)
                }
            } else {
                findViewById<TextView>(R.id.balanceTipTv).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.zfTv).text = "充值"
                findViewById<AppCompatTextView>(R.id.zfTv).setOnClickListener {
                    dismiss()
                    // needFinish and bookId are passed so the recharge screen knows which book the
                    // top-up is for.
                    activity.startActivity(Intent(activity, RechargeActivity::class.java).apply {
                        putExtra("needFinish", true)
                        putExtra("bookId", chapter?.bookId)
                    })
                }
            }
        } else if (type == CommonConstants.BOOKBEANS) {
            findViewById<TextView>(R.id.accountInfoTv).text = Html.fromHtml(
                StringBuilder().append("</font><font color='#2E3138'>余额: </font><font color='#EBC57C'>")
                    .append(accountInfoBean.bookBean)
                    .append("书豆")
                    .toString()
            )
            // Bean payment is offered only when both values are non-null and the balance reaches
            // the bean price.
            if (accountInfoBean.bookBean != null && chapter?.bookBeans != null && accountInfoBean.bookBean!! >= chapter!!.bookBeans!!) {
                findViewById<AppCompatTextView>(R.id.zfTv).text = "解锁"
                findViewById<AppCompatTextView>(R.id.zfTv).isEnabled = true
                findViewById<TextView>(R.id.balanceTipTv).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.zfTv).setOnClickListener {
                    if (TextUtils.isEmpty(type)) return@setOnClickListener
                    dismiss()
                    unlockChapter(chapter?.bookId, chapter?.id, type)
                }
            } else {
                findViewById<AppCompatTextView>(R.id.zfTv).text = "解锁"
                // When beans fall short, the unlock button and the beans frame are disabled.
                // performClick on the coin frame then reruns switchPayType with BOOKCOIN, so the
                // view always ends on the coin option. For example, 3 beans against a 5-bean price
                // lands on coins.
                findViewById<AppCompatTextView>(R.id.zfTv).isEnabled = false
                findViewById<TextView>(R.id.balanceTipTv).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.beansFl).isEnabled = false
                findViewById<FrameLayout>(R.id.shubiFl).performClick()
            }
        }
    }

    private fun unlockChapter(novelId: String?, sectionNo: String?, typeId: String) {
        // Blocks repeat taps while the request is in flight; onError makes the button clickable
        // again.
        findViewById<AppCompatTextView>(R.id.zfTv).isClickable = false
        // The call runs on the IO scheduler, and its callbacks arrive on the main thread so they
        // can touch views.
        disposeable = RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
            .unlockChapter(
                UnlockChapterRequest(
                    novelId,
                    sectionNo,
                    typeId
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<UnlockRewardBean>() {
                override fun onComplete() {
                }

                // Saves the auto-pay checkbox state under whether_auto_pay before notifying the
                // caller through listener1.
                override fun onNext(value: UnlockRewardBean) {
                    dismiss()
                    SPUtils.putBoolean(
                        "whether_auto_pay",
                        findViewById<CheckBox>(R.id.cb_auto_pay).isChecked
                    )
                    listener1()
                }

                // On failure, the error is logged, a toast is shown and the unlock button becomes
                // clickable again.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    dismiss()
                    ToastTools.showToast("解锁章节失败")
                    findViewById<AppCompatTextView>(R.id.zfTv).isClickable = true
                }
            })
    }


    /**
     * 关闭
     */
    override fun dismiss() {
        // Disposing after closing cancels any stored unlock subscription, so its callbacks do not
        // run once the dialog has been dismissed.
        super.dismiss()
        disposeable?.dispose()
    }


}
