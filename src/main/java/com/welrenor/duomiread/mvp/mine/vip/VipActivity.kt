/*
 * Shows a list of reading-card products, the user's card state and total reading time, and lets
 * the user buy a card with book coins or pay by WeChat or Alipay through a cash dialog. initData
 * builds the list and the presenter, then calls accountInfo. showAccountInfo fills the header and
 * reading time, then requests products. showVipProducts preselects a product through
 * showTopProducts, which records item, currentId and currentName for later purchase and recharge
 * calls. Every success route ends in showSucceedDialog, which, when the screen was opened with
 * FROMTYPE 1, arranges for result code 538 to be returned.
 */
package com.welrenor.duomiread.mvp.mine.vip

import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.view.View

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.CustomLog
import com.zennorex.appbase.utils.StatusBarUtil
import com.zennorex.appbase.utils.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.RechargeBean
import com.welrenor.duomiread.model.bean.VipProductsBean
import com.welrenor.duomiread.model.bean.VipProductsBean.Product
import com.welrenor.duomiread.model.bean.WechatPayCallbackBean
import com.welrenor.duomiread.mvp.dialog.CashBuyDialog
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.mvp.mine.MineControl
import com.welrenor.duomiread.mvp.mine.MinePresenter
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity

import io.github.mayubao.pay_library.AliPayReq2
import io.github.mayubao.pay_library.PayAPI
import io.github.mayubao.pay_library.WechatPayReq

import kotlinx.android.synthetic.main.vip_activity.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VipActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created in initData; until then every presenter?. call is skipped.
     */
    private var presenter:MinePresenter? = null
    /**
     * Product last chosen through showTopProducts; it is handed to CashBuyDialog.
     */
    var item: Product? = null
    private var currentName = ""
    private var adapterProduct: OpenVipAdapter? = null
    var cashBuyDialog: CashBuyDialog? = null
    /**
     * Book-coin balance from the latest account info, read by setTipText when it builds the tip.
     */
    private var balance = 0
    /**
     * Taken from the FROMTYPE extra; only the value 1 changes the success dialog and result
     * handling.
     */
    private var fromType = 0
    /**
     * Product id sent to purchaseVip and recharge; it stays 0 until a product has been shown.
     */
    var currentId = 0
    /**
     * Set after a success while fromType is 1, so that leaving through the toolbar back button
     * still returns result 538.
     */
    private var needSetResult = false

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    override fun initData() {
        super.initData()
        StatusBarUtil.setStatusBarDarkTheme(this, false)
        toolbar.setStatusBarFontDark(this)
        toolbar.addOnBackListener(View.OnClickListener {
            if (needSetResult) {
                setResult(538)
            }
            onBackPressed()
        })
        toolbar.setTitleContent("畅读卡")

        if (intent.hasExtra("FROMTYPE"))
            fromType = intent.getIntExtra("FROMTYPE", 0)

        recyclerViewProduct.setHasFixedSize(true)
        recyclerViewProduct.layoutManager = LinearLayoutManager(recyclerViewProduct.context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        // Starts with no data; showVipProducts fills it.
        adapterProduct = OpenVipAdapter(null, recyclerViewProduct)

        recyclerViewProduct.adapter = adapterProduct
        // A tap highlights the row and also updates the tip text, item, currentId and currentName,
        // so the next purchase uses the tapped product.
        adapterProduct?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            val product = adapter?.data?.get(position) as Product
            adapterProduct?.setCurrentProducts(position)
            showTopProducts(product)
        }

        presenter = MinePresenter(object : MineControl(this) {
            override fun showVipProducts(bean: VipProductsBean) {
                // A null or empty list shows the no-data view and keeps any earlier selection.
                if (bean.products.isNullOrEmpty()) {
                    adapterProduct?.showNoDataView()
                    return
                }
                var has = false
                // Preselect the first recommended product
                for (position in 0 until (bean.products?.size ?: 0)) {
                    val product = bean.products!![position]
                    if ("1" == product.isRecommend && !has) {
                        showTopProducts(product)
                        adapterProduct?.setCurrentProducts(position)
                        has = true
                    }
                }
                // With no recommended product, the first one is selected.
                if (!has) {
                    showTopProducts(bean.products!![0])
                    adapterProduct?.setCurrentProducts(0)
                }
                timeTitleTv.text = "还可畅读 ${bean.freeDays} 天"

                // The coin cap is set before the new data so rows bind against it.
                adapterProduct?.setMaxCoin(bean.coin)
                adapterProduct?.setNewData(bean.products)
                adapterProduct?.notifyDataSetChanged()
            }

            override fun getRechargeRecordFail() {
                // The first button recharges with type 0, which showRecharge handles as WeChat;
                // the second uses type 1, handled as Alipay. The bookId extra is sent when
                // present, otherwise "0".
                cashBuyDialog = CashBuyDialog(this@VipActivity,item,{
                    presenter?.recharge(currentId, 0, "1", if (intent.hasExtra("bookId")) intent.getStringExtra("bookId") else "0")
                    cashBuyDialog?.dismiss()},{
                    presenter?.recharge(currentId, 1, "1", if (intent.hasExtra("bookId")) intent.getStringExtra("bookId") else "0")
                    cashBuyDialog?.dismiss()
                })
                cashBuyDialog?.show()
            }

            override fun showAccountInfo(bean: AccountInfoBean?) {
                // A null bean gives a balance of 0.
                balance = bean?.bookCoin ?: 0
                // Only vipType 0 to 5 changes the layout; null or other values leave the views as
                // they are. Types 1 to 5 show the card layout with the renewal label, while 0
                // shows the header and picks its state text by whether vipEndTime is empty.
                when(bean?.vipType){
                    0, 1, 2, 3, 4, 5 -> {
                         if (bean?.vipType != 0) {
                             toolbar.setTitleColor(resources.getColor(android.R.color.white))
                             toolbar.setBtnBackColor(resources.getColor(android.R.color.white))
                             iv_vip_top_bg.visibility = View.VISIBLE
                             headCl.visibility = View.GONE
                             cardFl.visibility = View.VISIBLE
                             ktTv.text = "续期畅读卡"
                         }else{
                             ktTv.text = "立即开通"
                             if ((bean?.vipEndTime as CharSequence).isEmpty()) {
                                 iv_vip_top_bg.visibility = View.GONE
                                 headCl.visibility = View.VISIBLE
                                 cardFl.visibility = View.GONE
                                 tv_vip_state.text = "尚未开通"
                             }else{
                                 tv_vip_state.text = "立即续费"
                                 iv_vip_top_bg.visibility = View.GONE
                                 headCl.visibility = View.VISIBLE
                                 cardFl.visibility = View.GONE
                             }
                         }
                    }
                }

                when {
                    // readTime is in minutes: 90 gives 1时30分, and 1500 gives 1500/1440 = 1 day,
                    // 60/60 = 1 hour, 0 minutes, shown as 1天1时0分.
                    bean?.readTime == null -> {
                        timeTv.text = "0时0分"
                    }
                    bean.readTime!! <=0 -> {
                        timeTv.text = "阅读总时长：0分"
                    }
                    bean.readTime!! <=1 -> {
                        timeTv.text = "阅读总时长：1分"
                    }
                    bean.readTime!! < 60 -> {
                        timeTv.text = "阅读总时长：${bean.readTime.toString()}分"
                    }
                    bean.readTime!!  < 24 * 60 -> {
                        timeTv.text = "阅读总时长：${bean.readTime!!/60}时${bean.readTime!!%60}分"
                    }
                    else -> {
                        val ts = bean.readTime!!

                        val day = ts / (24*60)
                        val hour = ts%(24*60)/60
                        val minute = ts%(24*60)%60
                        timeTv.text = "阅读总时长：${day}天${hour}时${minute}分"
                    }
                }
                // Products are requested only after balance is stored, so the preselected
                // product's tip shows the fresh balance.
                presenter?.getVipProducts()
            }

            override fun purchaseVipSuccess() {
                showSucceedDialog()
                // Refreshing account info also chains into a new product request through
                // showAccountInfo.
                presenter?.accountInfo()
            }

            override fun showRecharge(bean: RechargeBean, type: Int?) {
                // Type 0 builds a WeChat request and type 1 an Alipay request; any other type does
                // nothing.
                when(type){
                    0 -> {
                        val req = WechatPayReq.Builder()
                                .with(this@VipActivity)                 //activity实例
                                .setAppId(bean.appid)             //微信appId
                                .setPartnerId(bean.partnerid)          //微信商户号id
                                .setPrepayId(bean.prepayid)            //微信预支付码
                                .setPackageValue(bean.`package`)
                                .setNonceStr(bean.noncestr)            //微信随机串
                                .setTimeStamp(bean.timestamp)          //微信时间戳
                                .setSign(bean.sign)                  //微信签名
                                .create()
                        // The WeChat result does not come back here; it arrives as a
                        // WechatPayCallbackBean event in wechatPayCallback.
                        if (req.isWXAppInstalled){
                            PayAPI.getInstance().sendPayRequest(req)
                        }else{
                            showToast("未安装微信")}
                    }
                    1 -> {
                        AliPayReq2.Builder()
                                .with(this@VipActivity)     //activity实例
                                .setPayInfo(bean.payData)            //支付宝下单获取到的支付信息
                                .create()
                                .setOnAliPayListener(object : AliPayReq2.OnAliPayListener {
                                    // Alipay success follows the same path as the other success
                                    // routes: a success dialog, then an account refresh.
                                    override fun onPaySuccess(resultInfo: String) {
                                        showSucceedDialog()
                                        presenter?.accountInfo()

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
                                        showToast("检查结果为：" + status)
                                        CustomLog.e("onPayCheck", "onPayCheck")
                                    }
                                })
                                .let { PayAPI.getInstance().sendPayRequest(it) }
                    }
                }
            }
        })

        // onResume also calls accountInfo while logged in, so account data can be requested twice
        // on first show.
        presenter?.accountInfo()


        // Both views route to onClick, which compares the clicked view against them.
        ViewUtils.setOnClickListeners(this@VipActivity,headCl,ktTv)
    }

    /**
     * Updates the tip and records the product whose id and name later purchases, recharges and the
     * success dialog use; it also enables the open button.
     */
    fun showTopProducts(it: Product) {
        setTipText(it.name, it.coinNumber)
        item = it
        currentId = it!!.id
        currentName = it!!.name
        ktTv.isEnabled = true
    }

    fun showSucceedDialog() {
        // Closes any open cash dialog before the success dialog is shown.
        cashBuyDialog?.dismiss()
        if (fromType==1)
            needSetResult = true
        // With fromType 1 the button returns result 538 and closes the screen; otherwise it posts
        // GOTOBOOKSTORE and opens MainActivity.
        dialogHelper?.showVipSuccessDialog(currentName,if (fromType==1) "继续阅读" else "去书城逛逛", View.OnClickListener {
            if (fromType==1) {
                dialogHelper?.dismissProgressDialog()
                setResult(538)
                finish()
            }
            else {
                EventBus.getDefault().post(CommonConstants.GOTOBOOKSTORE)
                nextActivity(MainActivity::class.java)
            }
        })
    }

    /**
     * Logged in, it refreshes the avatars, names and account info, which chains into products.
     * Logged out, it loads products directly and shows the header layout instead of the card.
     */
    override fun onResume() {
        super.onResume()
        if (AccountHelper.isLogin()){
            ImageLoadUtils.loadCropCircleImage(this, AccountHelper.getUser().headimgurl,cardUserhead)
            ImageLoadUtils.loadCropCircleImage(this, AccountHelper.getUser().headimgurl,userHeadIv)
            cardUserName.text = AccountHelper.getUser().nickName
            userNameTv.text = AccountHelper.getUser().nickName
            presenter?.accountInfo()
        }else{
            presenter?.getVipProducts()
            headCl.visibility = View.VISIBLE
            cardFl.visibility = View.GONE
        }
    }

    /**
     * Reads balance at call time, so a tip built before account info arrives shows the earlier
     * balance.
     */
    fun setTipText(name:String,price:Int) {
        tipTv.text = Html.fromHtml("""<font color='#B2B2B2'>开通畅读卡${name}需</font><font color='#EBC57C'>${price}</font><font color='#B2B2B2'>书币，当前余额</font><font color='#EBC57C'>${balance}</font><font color='#B2B2B2'>书币</font>""")
    }

    /**
     * Both actions send logged-out users to LoginActivity; a logged-in tap on the header does
     * nothing.
     */
    override fun onClick(v: View?) {
        when(v){
            headCl -> {
                if (!AccountHelper.isLogin()){
                    nextActivity(LoginActivity::class.java)
                }
            }
            ktTv -> {
                if (AccountHelper.isLogin()){
                    // Buys with book coins using currentId, which is 0 if no product has been
                    // shown yet.
                    presenter?.purchaseVip(currentId)
                }else{
                    nextActivity(LoginActivity::class.java)
                }
            }
        }
    }

    /**
     * Runs on the main thread, so the dialog and toasts can touch views directly; codes other than
     * 0, -1 and -2 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wechatPayCallback(bean: WechatPayCallbackBean) {
        when (bean.code) {
            0 -> { // 成功
                showSucceedDialog()
                presenter?.accountInfo()
            }
            -1 -> { // 错误
                showToast("支付失败")
            }
            -2 -> { // 取消
                showToast("取消支付")
            }
        }
    }

    override fun setViewId(): Int {
        return R.layout.vip_activity
    }
}
