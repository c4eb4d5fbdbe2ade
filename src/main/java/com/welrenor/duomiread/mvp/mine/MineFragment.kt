/*
 * Builds the "mine" screen: a header that shows either a login prompt or the user's card with
 * coin, bean and coupon counts, VIP state, level stars and reading time, and below it a list of
 * entries that open other activities. Account numbers come through MinePresenter and its
 * MineControl callback. The unread-message dot and the sign-in state come from direct
 * Retrofit/RxJava calls, whose subscriptions share one CompositeDisposable that is cleared with
 * the view. getData runs on resume, on pull-to-refresh, on reLogin and on the refresh string
 * event, and most taps check login first.
 */
package com.welrenor.duomiread.mvp.mine

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.utils.ViewUtils
import com.welrenor.duomiread.BuildConfig
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.BaseEventBean
import com.welrenor.duomiread.model.bean.MineBean
import com.welrenor.duomiread.model.bean.SignBean
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookshelfApi
import com.welrenor.duomiread.mvp.bookshelf.sign.SignDialogNew
import com.welrenor.duomiread.mvp.bookstore.custom.CustomizedActivity
import com.welrenor.duomiread.mvp.dialog.ExperienceDialog
import com.welrenor.duomiread.mvp.message.MessageActivity
import com.welrenor.duomiread.mvp.message.listener.MsgApi
import com.welrenor.duomiread.mvp.message.model.MsgModel
import com.welrenor.duomiread.mvp.message.model.param.BusinessMsgParam
import com.welrenor.duomiread.mvp.mine.account.AccountActivity
import com.welrenor.duomiread.mvp.mine.account.coupon.CouponActivity
import com.welrenor.duomiread.mvp.mine.account.exchange.ExchangeActivity
import com.welrenor.duomiread.mvp.mine.account.expenses.ExpensesActivity
import com.welrenor.duomiread.mvp.mine.account.recharge.RechargeRecordActivity
import com.welrenor.duomiread.mvp.mine.download.DownloadActivity
import com.welrenor.duomiread.mvp.mine.editinfo.EditInfoActivity
import com.welrenor.duomiread.mvp.mine.help.HelpActivity
import com.welrenor.duomiread.mvp.mine.invite.InviteCodeActivity
import com.welrenor.duomiread.mvp.mine.readhistory.ReadHistoryActivity
import com.welrenor.duomiread.mvp.mine.recharge.RechargeActivity
import com.welrenor.duomiread.mvp.mine.setting.SettingActivity
import com.welrenor.duomiread.mvp.mine.vip.VipActivity
import com.welrenor.duomiread.mvp.mine.welfare.WelfareCenterActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.welrenor.duomiread.utils.ModuleUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.mine_fragment.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseAppCompatFragment(), View.OnClickListener {

    private lateinit var adapter: MineAdapter
    /**
     * Holds the message and sign-in subscriptions so onDestroyView can cancel them all in one
     * call; clear() keeps the container usable when the view is created again.
     */
    private val disposables = CompositeDisposable()
    override fun getPresenter() = presenter
    /**
     * The control gets this fragment and overrides the two callbacks below. They write to
     * synthetic view references, so they must only run after the layout exists.
     */
    private var presenter: MinePresenter? = MinePresenter(object : MineControl(this) {
        @SuppressLint("SetTextI18n")
        override fun showAccountInfo(bean: AccountInfoBean?) {
            refreshLayout.finishRefresh()
            coinTv.text = bean?.bookCoin.toString()
            beansTv.text = bean?.bookBean.toString()
            couponTv.text = bean?.bookCoupon.toString()
            cardLevel.text = "LV.${bean?.level}"
            // Stars appear only from level 10 upward, and integer division gives whole stars:
            // level 25 gives 25 / 10 = 2, so 2.0 stars.
            if (bean?.level!! >= 10) {
                rate_bar.visibility = View.VISIBLE
                rate_bar.rating = (bean.level / 10).toFloat()
            } else {
                rate_bar.visibility = View.GONE
            }
            // A vipType outside 0..5 only changes the two labels and leaves the VIP views as they
            // were. A value of 0 means no VIP, so the "open" button is shown. Any value from 1 to
            // 5 shows the VIP area with its end time.
            if (bean.vipType !in 0..5) {
                timeTitleTv.text = "阅读总时长："
                myVipTv.text = "畅读卡"
            } else if (bean.vipType != 0) {
                tv_open_vip.visibility = View.GONE
                ll_vip_area.visibility = View.VISIBLE
                myVipTv.text = "可畅读至: ${bean.vipEndTime}"
            } else {
                tv_open_vip.visibility = View.VISIBLE
                ll_vip_area.visibility = View.GONE
            }
            // readTime is taken as minutes. Values of 1 or less are clamped to "0分" or "1分", and
            // under 60 it prints the raw minutes.
            val sums = bean?.readTime!!
            when {
                sums <= 0 -> timeTv.text = "0分"
                sums <= 1 -> timeTv.text = "1分"
                sums < 60 -> timeTv.text = "$sums" + "分"
                // Under one day it splits into hours and minutes: 135 gives 2时15分.
                sums < 60 * 24 -> timeTv.text = "${sums / 60}" + "时" + "${sums % 60}" + "分"
                else -> {//超过24小时，则拆分成 x天x时x分
                    // Worked example: 1530 gives day = 1 and a remainder of 90. That is at least
                    // 60, so hour = 1, and min = 1530 % 60 = 30, giving 1天1时30分. A remainder under
                    // 60 sets hour to 0.
                    val day = sums / (24 * 60)
                    var hour = sums % (24 * 60)
                    if (hour >= 60)
                        hour /= 60
                    else
                        hour = 0
                    val min = sums % 60
                    timeTv.text = "$day" + "天" + hour + "时" + min + "分"
                }
            }
        }

        // Reloads the whole header after the presenter signals a re-login.
        override fun reLogin() {
            getData()
        }
    })

    override fun init() {
        super.init()
        // The layout grows in a fixed order: six entries, then the invite-code entry for one
        // application ID only, then help and feedback. The list therefore has 7 or 8 items, and
        // help is always last.
        stopLoadingAnima()
        recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL }
        }
        val datas = ArrayList<MineBean>()
        datas.add(MineBean("阅读历史", R.mipmap.mine_history, ReadHistoryActivity::class.java))
        datas.add(MineBean("福利中心", R.mipmap.mine_welfare, WelfareCenterActivity::class.java))
        datas.add(MineBean("阅读偏好", R.mipmap.mine_custom, CustomizedActivity::class.java))
        datas.add(MineBean("我的充值", R.mipmap.mine_recharge, RechargeRecordActivity::class.java))
        datas.add(MineBean("消费记录", R.mipmap.mine_expense, ExpensesActivity::class.java))
        datas.add(MineBean("我的下载", R.mipmap.mine_download, DownloadActivity::class.java))
        if (BuildConfig.APPLICATION_ID == "com.welrenor.jingdianread") {
            datas.add(MineBean("邀请码兑换", R.mipmap.activity_level, InviteCodeActivity::class.java))
        }
        datas.add(MineBean("帮助与反馈", R.mipmap.mine_help, HelpActivity::class.java))
        adapter = MineAdapter(datas, recyclerView)
        recyclerView.adapter = adapter
        // Logged-out users are sent to LoginActivity for every item except the last one.
        adapter.setOnItemClickListener { adapter, _, position ->
            // the last item is reachable without login
            if (!((position == adapter!!.data.size - 1 || AccountHelper.isLogin()))) {
                nextActivity(LoginActivity::class.java)
                return@setOnItemClickListener
            }
            val bean = adapter.data[position] as MineBean
            when (bean.action) {
                // An entry with no target class shows a "coming soon" toast instead of navigating.
                null -> showToast(resources.getString(R.string.comming_soon))
                is Class<*> -> nextActivity(bean.action as Class<*>)
            }
        }

        // One click handler serves all these views. onClick tells them apart by identity.
        editInfoTv.visibility = View.VISIBLE
        ViewUtils.setOnClickListeners(
                this@MineFragment,
                headCl,
                editInfoTv,
                cardUserhead,
                setIv,
                rechargeTv,
                ll_account1,
                coinTvName,
                beansTvName,
                couponTvName,
                coinTv,
                beansTv,
                couponTv,
                tv_open_vip,
                ll_vip_area,
                message_imageview,
                tv_unSign,
                tv_Sign,
                iv_about_experience
        )
        // Pull-to-refresh reloads only the account header, not the message dot or the sign-in
        // state.
        refreshLayout.setOnRefreshListener {
            getData()
        }
        // Both run once at setup. Sign-in state is loaded again only when a BaseEventBean with id
        // 0 arrives.
        getSystemNew()
        getSignInfo()
    }

    /**
     * When the fragment is shown in a pager, this refreshes the message dot each time it becomes
     * visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            getSystemNew()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * The dot is hidden first, so it reflects only this round of results. Each of the two requests
     * can turn it on on its own, and errors are ignored, so a failed request leaves it hidden
     * unless the other finds a message.
     */
    fun getSystemNew() {
        new_new_dot.visibility = View.GONE
        disposables.add(RetrofitUtil.getInstance().getProxy(MsgApi::class.java).getSystemNewsList(BusinessMsgParam("0"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<Any>() {
                    override fun onComplete() {
                    }

                    override fun onNext(t: Any) {
                        // A message with status 0 counts as unread. The first one found is enough
                        // to show the dot and stop the scan.
                        val list = t as List<MsgModel>
                        for (msg in list) {
                            if (msg.status != 0) continue
                            new_new_dot.visibility = View.VISIBLE
                            break
                        }
                    }

                    override fun onError(e: Throwable) {
                    }
                }))
        // Same check against the business message list, using the same parameter.
        disposables.add(RetrofitUtil.getInstance().getProxy(MsgApi::class.java).getBusinessMsgList(BusinessMsgParam("0"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<Any>() {
                    override fun onComplete() {
                    }

                    override fun onNext(t: Any) {
                        val list = t as List<MsgModel>
                        for (msg in list) {
                            if (msg.status != 0) continue
                            new_new_dot.visibility = View.VISIBLE
                            break
                        }
                    }

                    override fun onError(e: Throwable) {
                    }
                }))


    }

    override fun onClick(v: View?) {
        when {
            // headCl is visible only while logged out (see getData), so tapping it goes to login.
            v == headCl -> nextActivity(LoginActivity::class.java)
            v == editInfoTv -> nextActivity(EditInfoActivity::class.java)
            v == cardUserhead -> nextActivity(EditInfoActivity::class.java)
            v == setIv -> nextActivity(SettingActivity::class.java)
            v == rechargeTv -> if (AccountHelper.isLogin()) nextActivity(RechargeActivity::class.java) else nextActivity(LoginActivity::class.java)
            v == ll_account1 -> if (!AccountHelper.isLogin()) nextActivity(LoginActivity::class.java) else
                nextActivity(AccountActivity::class.java)
            // The count views and their labels share one handler. click() picks the screen by
            // index after the login check.
            v == coinTv || v == coinTvName -> {
                click(0)
            }
            v == beansTv || v == beansTvName -> {
                click(1)
            }
            v == couponTv || v == couponTvName -> {
                click(2)
            }
            v == ll_vip_area -> {
                nextActivity(VipActivity::class.java)
            }
            v == tv_open_vip -> {
                nextActivity(VipActivity::class.java)
            }
            v == message_imageview -> {
                nextActivity(MessageActivity::class.java)
            }
            v == iv_about_experience -> {
                // The non-null assertion throws if the fragment is detached when tapped.
                ExperienceDialog(activity!!).show()
            }
            // The unsigned label records a statistic through ModuleUtils before sending logged-out
            // users to login. Logged-in users get the sign dialog.
            v == tv_unSign -> {
                if (!AccountHelper.isLogin()) {
                    ModuleUtils.SignStat()
                    nextActivity(LoginActivity::class.java)
                } else {
                    if (activity != null) {
                        // On success the dialog posts BaseEventBean(0), which is the event
                        // freshSign handles by reloading the sign-in state.
                        SignDialogNew(activity!!, success = {
                            EventBus.getDefault().post(BaseEventBean(0))
                        }).show()
                    }
                }
            }
            // Unlike tv_unSign, this path has no login check. The view is shown only after
            // getSignInfo reports a sign-in.
            v == tv_Sign -> {
                if (activity != null) {
                    SignDialogNew(activity!!, success = {
                        EventBus.getDefault().post(BaseEventBean(0))
                    }).show()
                }
            }
        }
    }

    /**
     * Index 0 opens recharge, 1 opens exchange and 2 opens coupons. Any other index does nothing
     * after the login check passes.
     */
    private fun click(pos: Int) {
        if (!AccountHelper.isLogin()) {
            nextActivity(LoginActivity::class.java)
            return
        }
        when (pos) {
            0 -> nextActivity(RechargeActivity::class.java)
            1 -> nextActivity(ExchangeActivity::class.java)
            2 -> nextActivity(CouponActivity::class.java)
        }
    }

    override fun onResume() {
        // Each return to the screen reloads the account header and the message dot, so changes
        // made in child activities show up.
        super.onResume()
        getData()
        getSystemNew()
    }

    /**
     * 签到信息
     */
    private fun getSignInfo() {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookshelfApi::class.java).signGrade
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<SignBean>() {
                    override fun onComplete() {
                    }

                    override fun onNext(t: SignBean) {
                        // An isSign of exactly 1 shows the signed label. Any other value shows the
                        // sign-in button, and on error the labels keep their last state.
                        if (t.isSign == 1) {//已经签到
                            tv_unSign.visibility = View.GONE
                            tv_Sign.visibility = View.VISIBLE
                        } else {
                            tv_unSign.visibility = View.VISIBLE
                            tv_Sign.visibility = View.GONE
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                }))
    }

    fun getData() {
        // When logged in, the header card is filled from the locally stored user at once. The
        // numbers and the refresh stop come later through showAccountInfo.
        if (AccountHelper.isLogin()) {
            presenter?.accountInfo()
            headCl.visibility = View.GONE
            cardFl.visibility = View.VISIBLE
            val localUser = AccountHelper.getUser()
            ImageLoadUtils.loadCropCircleImage(activity, localUser.headimgurl, cardUserhead)
            cardUserName.text = localUser.nickName
        } else {
            // When logged out there is no request, so refresh is ended here and every count resets
            // to a dash placeholder.
            refreshLayout.finishRefresh()
            coinTv.text = "—"
            beansTv.text = "—"
            couponTv.text = "—"
            timeTv.text = "—"
            headCl.visibility = View.VISIBLE
            cardFl.visibility = View.GONE
            tv_unSign.visibility = View.VISIBLE
            tv_Sign.visibility = View.GONE
            ll_vip_area.visibility = View.GONE
            tv_open_vip.visibility = View.VISIBLE
        }
    }

    /**
     * Reloads the header only for the REFRESHACCOUNTINFO string. Other strings posted on the bus
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refsh(commond: String) {
        if (commond == CommonConstants.REFRESHACCOUNTINFO)
            getData()
    }

    /**
     * Event id 0 is the value posted by the sign dialog's success callback above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun freshSign(bean: BaseEventBean) {
        if (bean.eventId == 0) {
            getSignInfo()
        }

    }

    override fun onDestroyView() {
        // Runs before super so pending callbacks cannot reach views that are being torn down.
        disposables.clear()
        super.onDestroyView()
    }

    override fun getLayoutId() = R.layout.mine_fragment
}
