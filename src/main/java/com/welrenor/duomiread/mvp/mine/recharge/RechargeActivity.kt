/*
 * Lets the user pick a recharge product and a payment method, then starts a WeChat or Alipay
 * payment from the order data the presenter returns. initData wires the toolbar, the two-column
 * product grid, the radio group and the pay button. It then creates a MinePresenter whose callback
 * object receives the product list and the order, and finally asks for products. The chosen
 * product id and method code (0 WeChat, 1 Alipay) live in two fields that the pay button sends to
 * presenter.recharge. WeChat results arrive through the EventBus subscriber and Alipay results
 * through a request listener; after success, either can close the screen when the intent carries
 * needFinish.
 */
package com.welrenor.duomiread.mvp.mine.recharge

import android.content.Context
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import android.text.Html

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.CustomLog
import com.zennorex.appbase.view.CommonToolBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.ProductsBean
import com.welrenor.duomiread.model.bean.RechargeBean
import com.welrenor.duomiread.model.bean.WechatPayCallbackBean
import com.welrenor.duomiread.mvp.mine.MineControl
import com.welrenor.duomiread.mvp.mine.MinePresenter
import com.welrenor.duomiread.widget.MarginDecoration

import io.github.mayubao.pay_library.AliPayReq2
import io.github.mayubao.pay_library.PayAPI
import io.github.mayubao.pay_library.WechatPayReq

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *充值
 *
 */
class RechargeActivity : BaseActivity() {

    /**
     * Created in initData; both the item click and showProducts highlight the chosen card through
     * it.
     */
    internal var adapterRecharge: RechargeAdapter? = null

    //充值id
    internal var currentId: Int? = null

    //充值方式
    private var currentType = 0

    /**
     * Assigned near the end of initData, after the listeners that call it through ?. are
     * registered; while it is null those calls do nothing.
     */
    private var presenter: MinePresenter? = null


    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    override fun setViewId(): Int {
        return R.layout.recharge_activity
    }

    override fun initData() {
        super.initData()

        var toolbarView = findViewById<CommonToolBar>(R.id.toolbar)
        toolbarView.setStatusBarFontDark(this)
        toolbarView.setTitleContent("充值支付")
        toolbarView.addOnBackListener(object :
                View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })


        var recyclerViewView = findViewById<RecyclerView>(R.id.recyclerView)

        adapterRecharge = RechargeAdapter(null, recyclerViewView)
        adapterRecharge!!.setOnItemClickListener(object :
                BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?,
                                     position: Int) {
                // The clicked product becomes the one to pay for: its card is highlighted, the pay
                // button shows its name and is enabled, and its id is kept for the recharge call.
                val bean = adapter!!.data[position] as ProductsBean.Product
                adapterRecharge?.setSelected(position)
                findViewById<TextView>(R.id.payTv).text = "确认支付(${bean.name})"
                findViewById<TextView>(R.id.payTv).isEnabled = true
                currentId = bean.productId
            }
        })

        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                GridLayoutManager(this, 2)

        findViewById<RecyclerView>(R.id.recyclerView!!).adapter = adapterRecharge
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
                MarginDecoration(2,
                        resources.getDimension(R.dimen.sx_dp20).toInt(), false))

        findViewById<TextView>(R.id.payTv!!).setOnClickListener(object :
                View.OnClickListener {
            override fun onClick(v: View?) {
                // Sends the stored product id and method code, with the third argument fixed to
                // "0". The book id comes from the bookId extra and defaults to "0". currentId is
                // only set by a product click or by the recommended preselection.
                presenter?.recharge(currentId, currentType, "0", if (intent.hasExtra("bookId")) intent.getStringExtra("bookId") else "0")
            }
        })

        var radioGroup = findViewById<RadioGroup>(R.id.payRg)

        radioGroup.setOnCheckedChangeListener(object :
                RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Only the two known buttons change the method; any other id leaves currentType as
                // it was, and it starts at 0.
                when (checkedId) {
                    R.id.wePayRb -> {
                        currentType = 0
                    }
                    R.id.aliPayRb -> {
                        currentType = 1
                    }
                }
            }
        })

        presenter = MinePresenter(object : MineControl(this) {
            override fun showProducts(data: ProductsBean) {
                findViewById<TextView>(R.id.balanceTv).text = data?.coin?.toString()
                findViewById<TextView>(R.id.tipTv).text = data?.recommend
                // mark is rendered as HTML, so tags in that text become styling.
                findViewById<TextView>(R.id.rechargeTipTv).text = Html.fromHtml(data?.mark)
                // products is forced non-null, so a missing list throws; an empty list shows the
                // empty view and skips preselection.
                if (data.products!!.isEmpty()) {
                    adapterRecharge?.showNoDataView()
                    return
                } else {
                    adapterRecharge?.setNewData(data.products)
                    // Preselects only the first product whose isRecommend is "1", exactly as a
                    // click would. If none is recommended, nothing is selected and currentId keeps
                    // its old value.
                    for (index in (data.products!!.indices)) {
                        if ("1" == data.products!![index]?.isRecommend) {
                            adapterRecharge?.setSelected(index)
                            findViewById<TextView>(R.id.payTv).text = "确认支付(${data.products!![index]?.name})"
                            findViewById<TextView>(R.id.payTv).isEnabled = true
                            currentId = data.products!![index]?.productId
                            break
                        }
                    }
                }
            }

            // payType uses the same codes as currentType: 0 builds a WeChat request from the order
            // fields and 1 an Alipay request from payData. Any other value does nothing.
            override fun showRecharge(data: RechargeBean, payType: Int?) {
                //微信支付
                if (payType == 0) {
                    var req = WechatPayReq.Builder()
                            .with(this@RechargeActivity)
                            .setAppId(data.appid) // 你的微信appid
                            .setPartnerId(data.partnerid) // 商户号
                            .setPrepayId(data.prepayid) // 预支付交易会话ID
                            .setPackageValue(data.`package`)
                            .setNonceStr(data.noncestr) // 随机字符串
                            .setTimeStamp(data.timestamp) // 时间戳
                            .setSign(data.sign)
                            .create();

                    // The WeChat request is sent only when the app is installed; this branch
                    // handles no result, which is left to wechatPayCallback.
                    if (req.isWXAppInstalled()) {
                        PayAPI.getInstance().sendPayRequest(req)
                    } else {
                        showToast("未安装微信")
                    }
                } else if (payType == 1) {
                    //支付宝
                    var reqInfo = AliPayReq2.Builder()
                            .with(this@RechargeActivity)
                            .setPayInfo(data.payData)
                            .create()
                    reqInfo.setOnAliPayListener(object : AliPayReq2.OnAliPayListener {
                        override fun onPaySuccess(resultInfo: String) {
                            showToast("支付成功")
                            // With the needFinish extra, the activity finishes 500 ms after a
                            // successful payment.
                            if (intent.hasExtra("needFinish")) {
                                Handler().postDelayed(object : Runnable {
                                    override fun run() {
                                        finish()
                                    }
                                }, 500)
                            }
                            CustomLog.e("onPaySuccess", "onPaySuccess")
                        }

                        override fun onPayFailure(resultInfo: String) {
                            showToast("支付失败")
                            CustomLog.e("onPayFailure", "onPayFailure")
                            CustomLog.e("resultInfo", resultInfo)

                        }

                        override fun onPayConfirmimg(resultInfo: String) {
                            showToast("支付结果确认中")
                            CustomLog.e("onPayConfirmimg", "onPayConfirmimg")
                        }

                        override fun onPayCheck(status: String) {
                            showToast("检查结果为：${status}")
                            CustomLog.e("onPayCheck", "onPayCheck")
                        }


                    })

                    // The outcome comes back through the listener above, where every callback
                    // shows a toast and only success can close the screen.
                    PayAPI.getInstance().sendPayRequest(reqInfo)
                }
            }
        })
        presenter?.getProducts()
    }

    override fun onResume() {
        super.onResume()


    }


    /**
     * Runs on the main thread for each posted WechatPayCallbackBean. Code 0 is success and honours
     * needFinish like the Alipay path; -1 is failure and -2 is cancellation. Any other code is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wechatPayCallback(data: WechatPayCallbackBean) {
        when (data.code) {
            0 -> {
                showToast("支付成功")
                if (intent.hasExtra("needFinish")) {
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            finish()
                        }

                    }, 500)
                }
            }
            -1 -> {
                showToast("支付失败")
            }
            -2 -> {
                showToast("取消支付")
            }
        }
    }

    /**
     * Makes links in the text clickable and replaces every URLSpan with a MyURLSpan over the same
     * start and end. clearSpans also drops any non-link styling spans, so only the new clickable
     * spans remain. Text that is not Spannable is left unchanged.
     */
    fun textHtmlClick(tv: TextView) {
        tv.movementMethod = LinkMovementMethod.getInstance() //开启超链接点击事件
        tv.text.let { oldText ->
            if (oldText is Spannable) {
                val spannableString = oldText//获取到TextView内容的Spannable
                val urlSpans = spannableString.getSpans(0, oldText.length, URLSpan::class.java) //获取所有URLSpan
                val ssb = SpannableStringBuilder(oldText)
                ssb.clearSpans() //清除已有的Spans，然后加入我们自己的Span
                urlSpans.forEach { urlSpan ->               //依次遍历每个urlSpan
                    val url = urlSpan.url//获取当前urlSpan的点击处url
                    val myClickableSpan = MyURLSpan(url, context)  //创建我们自己的可点击部分
                    ssb.setSpan(
                            myClickableSpan,
                            spannableString.getSpanStart(urlSpan),
                            spannableString.getSpanEnd(urlSpan),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    ) //将当前的urlSpan替换为我们自己的clickableSpan
                }
                tv.text = ssb //设置富文本
            }
        }
    }


    private class MyURLSpan(private val mUrl: String, private val mContext: Context) : ClickableSpan() {
        override fun onClick(widget: View) {
        }
    }
}
