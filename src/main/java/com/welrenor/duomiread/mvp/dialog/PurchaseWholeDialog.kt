/*
 * A bottom dialog for buying a whole novel, paid either with book coupons (ten fragments make one
 * coupon) or with book coins. onCreate fills the layout from the novel and account beans, picks a
 * default payment type and wires the selectors. switchPayType then rewrites the balance line and
 * gives the pay button one of three actions: buy, recharge, or go earn coupons. purchaseWhole
 * sends the request off the main thread, and the overridden dismiss disposes of it, so the
 * caller's listener runs only if the dialog did not close first.
 */
package com.welrenor.duomiread.mvp.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.utils.ToastTools
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.NovelDetailBean
import com.welrenor.duomiread.model.bean.PurchaseWholeRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookstoreApi
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.mvp.mine.recharge.RechargeActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.bookdetail_buy_dialog_layout.*
import org.greenrobot.eventbus.EventBus

class PurchaseWholeDialog(private var activity: Activity, bean: NovelDetailBean?, private var accountInfoBean: AccountInfoBean, private var listener:(() -> Unit)) :
        AlertDialog(activity, R.style.bottom_dialog) {
    /**
     * Nullable copy of the novel bean; later code unwraps it with !! once onCreate has checked it.
     */
    private var detailBean = bean
    /**
     * Subscription of the latest purchase request, disposed in dismiss.
     */
    private var disposeable: Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bookdetail_buy_dialog_layout)
        // On missing data the dialog stays open with its raw layout: no window sizing, no content
        // and no click handlers.
        if (accountInfoBean == null || detailBean == null) {
            ToastTools.showToast("账户信息获取失败，请重试")
            return
        }
        val m = activity.windowManager
        val d = m.defaultDisplay
        val p = window.attributes
        // Makes the dialog as wide as the screen and pins it to the bottom edge.
        p.width = d.width
        p.gravity = Gravity.BOTTOM
        window.attributes = p
        ImageLoadUtils.loadImage(context, detailBean?.imgUrl, coveIv)
        tv_kook_name.text = detailBean?.novelName
        tv_category.text = "全本 (共" + detailBean?.catalog + "章，需付费" + detailBean?.needBuyCount + "章)"
        payInfoTv.text = Html.fromHtml("<font color='#FF7F4C'>全本购买" + detailBean?.discount + "折优惠</font>" + "<font color='#ffffff'> 需1书券/" + detailBean?.totalMoney + "书币</font>")
        // Ten fragments make one book coupon
        if(accountInfoBean?.fragmentValue!! / 10 > 0){
            bookCouponFl.isSelected = true
            shubiFl.isSelected = false
            switchPayType(CommonConstants.BOOKCOUPON)
        }else{
            shubiFl.isSelected = true
            bookCouponFl.isSelected = false
            switchPayType(CommonConstants.BOOKCOIN)
        }
        bookCouponFl.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                bookCouponFl.isSelected = true
                shubiFl.isSelected = false
                switchPayType(CommonConstants.BOOKCOUPON)
            }
        })
        shubiFl.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                shubiFl.isSelected = true
                bookCouponFl.isSelected = false
                switchPayType(CommonConstants.BOOKCOIN)
            }
        })

        downIv.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }

        })
    }

    private fun switchPayType(type: String){
        if(type == CommonConstants.BOOKCOIN){
            accountInfoTv.text = Html.fromHtml("</font><font color='#2E3138'>余额: </font>" + "<font color='#EBC57C'>"
                    + accountInfoBean?.bookCoin + "书币")
            // Coins cover the price: the button buys. Otherwise it opens recharge, passing the
            // book id, and this dialog stays open.
            if (accountInfoBean!!.bookCoin >= detailBean!!.totalMoney!!) {
                balanceTipTv.visibility = View.GONE
                zfTv.visibility = View.VISIBLE
                zfTv.text = "立即购买"
                zfTv.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // Dismiss comes first because it disposes the current subscription;
                        // calling it after purchaseWhole would cancel the request just started.
                        dismiss()
                        purchaseWhole(detailBean?.novelId, type)
                    }
                })
            } else {
                balanceTipTv.visibility = View.VISIBLE
                zfTv.visibility = View.VISIBLE
                zfTv.text = "充值购买"
                zfTv.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        activity.startActivity(Intent(activity, RechargeActivity::class.java).apply {
                            putExtra("needFinish", true)
                            putExtra("bookId", detailBean?.novelId)
                        })
                    }
                })
            }
        }else if(type == CommonConstants.BOOKCOUPON){
            // With fewer than ten fragments no coupon is available, so the button leads off to
            // earn more instead of buying.
            if (accountInfoBean?.fragmentValue!! / 10 <= 0) {
                zfTv.text = "获取更多书券"
                accountInfoTv.text = Html.fromHtml("</font><font color='#2E3138'>余额: </font>" + "<font color='#EBC57C'>"
                        + accountInfoBean?.fragmentValue!! % 10 + "书券碎片，攒够10个可购买")
                zfTv.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        dismiss()
                        // Posts the discover event before starting MainActivity, so a receiver on
                        // the bus can switch to that screen.
                        EventBus.getDefault().post(CommonConstants.GOTODISCOVER)
                        activity.startActivity(Intent(activity, MainActivity::class.java))
                    }
                })
            }else{
                accountInfoTv.text = Html.fromHtml("</font><font color='#2E3138'>余额: </font>" + "<font color='#EBC57C'>"
                        + (accountInfoBean?.fragmentValue!! / 10) + "书券+" + accountInfoBean?.fragmentValue!! % 10 + "书券碎片")
                zfTv.text = "立即购买"
                zfTv.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        dismiss()
                        purchaseWhole(detailBean?.novelId, type)
                    }
                })
            }
            // The shortfall tip applies only to coins, so coupon mode always hides it.
            balanceTipTv.visibility = View.GONE
            zfTv.visibility = View.VISIBLE
        }
    }

    private fun purchaseWhole(novelId: String?, typeId: String?) {
        disposeable = RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java).purchaseWhole(PurchaseWholeRequest(novelId, typeId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onComplete() {
                    }

                    // The response body is not read; any emitted value counts as success and
                    // triggers the caller's callback.
                    override fun onNext(t: String) {
                        dismiss()
                        listener?.invoke()
                    }

                    // On failure the dialog closes and only a retry toast is shown; the listener
                    // is not called.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        dismiss()
                        ToastTools.showToast("购买失败，请重试")
                    }

                })
    }

    /**
     * Disposing here stops any pending response from reaching the observer once the dialog is
     * gone.
     */
    override fun dismiss() {
        super.dismiss()
        if (disposeable != null) {
            disposeable?.dispose()
        }
    }
}
