/*
 * Shows the bookstore home screen: a tab strip over a ViewPager with one NormalFragment per index
 * category, a sign-in button and pop-up dialogs tied to particular tabs. Loading runs in a fixed
 * order. initData reads the stored pop-up list and its per-pop-up counters, then asks the
 * presenter for pop-up changes. showPopUpWindow applies those changes and only then calls
 * getIndex, so when showIndex builds the tabs it can call showDialog on a settled list. The pop-up
 * list, its counters, the selected tab pos and the colors list are shared fields that these
 * callbacks read and change.
 */
package com.welrenor.duomiread.mvp.bookstore.index

import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.base.BaseViewpagerAdapter
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.FastUtils
import com.zennorex.appbase.utils.SPUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.welrenor.duomiread.BuildConfig
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.BaseEventBean
import com.welrenor.duomiread.model.bean.BookStoreIndexBean
import com.welrenor.duomiread.model.bean.EventBookstoreStateBean
import com.welrenor.duomiread.model.bean.GiftBooksStatusBean
import com.welrenor.duomiread.model.bean.PopUpWindowBean
import com.welrenor.duomiread.model.bean.PopUpWindowDataBean
import com.welrenor.duomiread.model.bean.SignBean
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookshelfApi
import com.welrenor.duomiread.mvp.bookshelf.sign.SignDialogNew
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.index.normal.NormalFragment
import com.welrenor.duomiread.mvp.bookstore.search.SearchActivity
import com.welrenor.duomiread.mvp.dialog.BuyVipDialog
import com.welrenor.duomiread.mvp.dialog.EventDialog1
import com.welrenor.duomiread.mvp.dialog.EventDialog2
import com.welrenor.duomiread.mvp.discovery_new.event.Invite2BookActivity
import com.welrenor.duomiread.mvp.mine.vip.VipActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.welrenor.duomiread.utils.ModuleUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.new_bookstore_fragment.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.reflect.Type

class BookstoreFragment : BaseAppCompatFragment() {

    /**
     * Created afresh on each showIndex call and set on the ViewPager; onConnect treats a pager
     * without an adapter as an index that never loaded.
     */
    var adapter: BaseViewpagerAdapter? = null
    /**
     * Index of the selected tab. It starts at 0 and is updated only by showTopBg, so a later
     * showIndex call reselects the same tab and shows its pop-ups.
     */
    var pos = 0
    /**
     * Holds one parsed color per kept index entry, read by getTabColor using the current tab
     * index.
     */
    var colors = arrayListOf<Int>()
    private val presenter: BookStorePresenter = BookStorePresenter(object : BookStoreControl(this) {
        override fun showIndex(bean: List<BookStoreIndexBean>?) {
            stopLoadingAnima()
            val tabs = mutableListOf<String>()
            adapter = BaseViewpagerAdapter(childFragmentManager)
            // The index runs over the whole bean list, skipped entries included, so the "pos"
            // argument can be larger than the tab's real position once an entry with a missing
            // name or type id has been dropped.
            bean?.forEachIndexed { index, bookStoreIndexBean ->
                if (bookStoreIndexBean.typeName == null
                    || bookStoreIndexBean.dicTypeId == null
                ) {
                }
                else {
                    // Each kept entry adds one color, transparent when its string is missing or one
                    // character, so colors lines up with tabs.
                    if (bookStoreIndexBean.color != null && bookStoreIndexBean.color!!.length > 1) {
                        colors.add(Color.parseColor(bookStoreIndexBean.color!!))
                    } else {
                        colors.add(Color.TRANSPARENT)
                    }
                    tabs.add(bookStoreIndexBean.typeName!!)
                    adapter?.addFragment(
                        *arrayOf(
                            NormalFragment().apply {
                                arguments = Bundle().apply {
                                    putString("typeId", bookStoreIndexBean.dicTypeId.toString())
                                    putString("pos", index.toString())
                                }
                            }
                        )
                    )
                }
            }
            // Setting offscreenPageLimit to the tab count keeps every category page alive once it
            // has been created, instead of recreating it on each swipe.
            requireView().viewPager.adapter = adapter
            requireView().viewPager.offscreenPageLimit = tabs.size
            if (!tabs.isNullOrEmpty()) {
                requireView().tabLayout.setViewPager(
                    requireView().viewPager,
                    tabs.toTypedArray()
                )
            }
            // The enlarged 8dp title marks the selected tab against the 7dp size set in init; the
            // bound check keeps a pos from an earlier, longer index from pointing past the new
            // adapter.
            if (pos != -1) {
                if (pos < requireView().viewPager.adapter!!.count) {
                    requireView().viewPager.currentItem = pos
                    requireView().tabLayout.getTitleView(pos).textSize =
                        DensityUtil.dp2px(8.0f).toFloat()
                }
            }
            // Called directly because selecting the tab here does not route through showTopBg, so
            // the opening page's pop-ups would otherwise never be checked.
            showDialog(pos)
        }

        override fun indexFail() {
            // Retrying calls initData rather than getIndex, so a failed index load also repeats
            // the pop-up fetch and the sign-state request before the index is requested again.
            baseFragmentEmptyLayout?.run {
                setBackground(R.color.split_bg_color)
                showNetWorkError(View.OnClickListener { initData() })
            }
        }

        override fun showAccountInfo(value: AccountInfoBean) {
            val activity = activity
            // A vipType of 0 offers the VIP dialog, and confirming it opens VipActivity; nothing
            // is shown once the fragment has lost its activity.
            if (value.vipType == 0 && activity != null) {
                BuyVipDialog(activity) {
                    nextActivity(VipActivity::class.java)
                }.show()
            }
        }

        override fun showGiftBooksStatus(value: GiftBooksStatusBean) {
            activity.run {
                // The gift dialog appears when the server flags it with "1" or when the user is
                // logged out, whatever the flag says.
                if ((value.isShow == "1" || !AccountHelper.isLogin()) && this != null) {
                    EventDialog1(this) {
                        Invite2BookActivity.startActivity(activity, value.settingId)
                    }.show()
                }
            }
        }

        override fun showPopUpWindow(value: PopUpWindowBean) {
            var count = 0
            var count2 = 0
            // Removes each listed id from popUpList and its counters from popUpDataList. The loop
            // ranges are fixed at the starting size, and count and count2 undo the shift that each
            // removeAt causes. Example with [A, B, C] and B removed: at i=1, B is removed and
            // count becomes 1, so at i=2 the read is get(1), which is C.
            if (value.removeList != null && value.removeList!!.isNotEmpty()) {
                value.removeList?.forEach {
                    count = 0
                    count2 = 0
                    for (i in 0 until popUpList!!.size) {
                        val it1 = popUpList?.get(i - count)
                        if (it == it1?.id) {
                            for (j in 0 until popUpDataList!!.size) {
                                if (it1?.id == popUpDataList?.get(j - count2)?.popUpID) {
                                    popUpDataList?.removeAt(j - count2)
                                    count2++
                                }
                            }
                            popUpList?.removeAt(i - count)
                            count++
                        }
                    }
                }
            }
            // Each new pop-up starts with a fresh counter entry built with zeros, so logicType "1"
            // allows its full number of showings and logicType "2" treats it as never shown.
            value.newList?.run {
                if (isNotEmpty()) {
                    forEach {
                        popUpList?.add(it!!)
                        popUpDataList?.add(PopUpWindowDataBean(it?.id!!, 0, 0, 0))
                    }
                }
            }
            // Only popUpList is written here; the counters are saved when showDialog shows a
            // pop-up. The index is then requested so the tabs and their pop-ups are built from the
            // updated list.
            SPUtils.putString("json_popup_window", Gson().toJson(popUpList))
            getIndex()
        }
    })

    /**
     * Pop-ups still waiting to be checked. It is loaded from "json_popup_window" in initData and
     * shrinks in memory as showDialog handles each page.
     */
    var popUpList: ArrayList<PopUpWindowBean.WindowBean>? = arrayListOf()
    /**
     * Show counters for each pop-up, matched to popUpList by popUpID and persisted under
     * "json_popup_window_data".
     */
    var popUpDataList: ArrayList<PopUpWindowDataBean>? = arrayListOf()

    override fun init() {
        super.init()

        initData()
        showTip()
        //搜索
        requireView().search_button.setOnClickListener {
            nextActivity(SearchActivity::class.java)
        }

        //签到页面
        requireView().iv_sign_state.setOnClickListener {
            //签到页面
            if (!AccountHelper.isLogin()) {
                // A logged-out tap records the sign statistic and goes to login; a logged-in tap
                // opens the sign dialog, whose callback posts event 0 so freshSign reloads the
                // icon.
                ModuleUtils.SignStat()// 签到
                nextActivity(LoginActivity::class.java)
            } else {
                activity?.let {
                    SignDialogNew(it) {
                        EventBus.getDefault().post(BaseEventBean(0))
                    }.show()
                }
            }
        }
        requireView().viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // showTopBg runs first so pos already names the new page when showDialog checks its
            // pop-ups.
            override fun onPageSelected(position: Int) {
                showTopBg(position)
                showDialog(position)
            }
        })
        // 7dp is the unselected title size; showTopBg and showIndex raise only the selected title
        // to 8dp.
        requireView().tabLayout.setTextsize(DensityUtil.dp2px(7.0f).toFloat())
    }

    // Shows the pop-ups bound to this page once per session, then drops them from the pending list
    fun showDialog(pageIndex: Int) {
        // Removal uses the same i - count offset as showPopUpWindow, so entries after a removed
        // one are still visited.
        if (popUpList == null || popUpList?.size != 0) {
            var count = 0
            for (i in 0 until popUpList!!.size) {
                popUpList?.get(i - count)?.run {
                    // Only pop-ups whose bookStorePageIndex equals the page are handled. Each is
                    // removed below whether or not it was shown, including those with a logicType
                    // other than "1" or "2".
                    if (pageIndex == bookStorePageIndex) {
                        for (j in 0 until popUpDataList!!.size) {
                            val dataBean = popUpDataList?.get(j)
                            if (id == dataBean?.popUpID) {
                                // Type "1" caps the number of showings: with logicValue 3,
                                // showings happen at totalShowTime 0, 1 and 2, each adding one and
                                // saving the counters.
                                if (logicType == "1") {
                                    if (dataBean?.totalShowTime!! < logicValue) {
                                        activity?.let {
                                            EventDialog2(it, this).show()
                                        }
                                        popUpDataList?.get(j)
                                            ?.apply { totalShowTime = popUpDataList?.get(j)?.totalShowTime!! + 1 }
                                        SPUtils.putString(
                                            "json_popup_window_data",
                                            Gson().toJson(popUpDataList)
                                        )
                                    }
                                } else if (logicType == "2") {
                                    // Type "2" sets a gap in days: with logicValue 2 the wait is 2
                                    // * 86,400,000 = 172,800,000 ms after lastShowTime. A
                                    // lastShowTime of 0 is always far enough in the past, so a
                                    // newly added pop-up shows at once.
                                    if (dataBean?.lastShowTime!! + logicValue * 1000L * 60 * 60 * 24 <= System.currentTimeMillis()) {
                                        activity?.let {
                                            EventDialog2(it, this).show()
                                        }
                                        popUpDataList?.get(j)
                                            ?.apply { lastShowTime = System.currentTimeMillis() }
                                        SPUtils.putString(
                                            "json_popup_window_data",
                                            Gson().toJson(popUpDataList)
                                        )
                                    }
                                }
                            }
                        }
                        popUpList?.removeAt(i - count)
                        count++
                    }
                }
            }
        }
    }

    override fun onConnect(isConnect: Boolean) {
        if (BuildConfig.DEBUG) {
            showToast(isConnect.toString() + "     " + requireView().viewPager.adapter?.count)
        }
        // On reconnection the whole load chain is rerun only when no index has been shown yet; an
        // already-built pager is left alone.
        if (isConnect) {
            if (requireView().viewPager.adapter == null) {
                initData()
            }
        }
    }

    fun initData() {
        // Without stored JSON, popUpList keeps its current value and an empty id list is sent.
        var json = SPUtils.getString("json_popup_window", "")
        var arrayList = arrayListOf<String>()
        if (!json.isNullOrEmpty()) {
            var tt: Type = object : TypeToken<ArrayList<PopUpWindowBean.WindowBean?>?>() {}.type
            popUpList = Gson().fromJson(json, tt)
            popUpList?.forEach {
                arrayList.add(it.id!!)
            }
            var result = "arrayList" + arrayList
            System.out.println(result)
        }
        var json2 = SPUtils.getString("json_popup_window_data", "")
        if (!json2.isNullOrEmpty()) {
            var tt: Type = object : TypeToken<ArrayList<PopUpWindowDataBean?>?>() {}.type
            popUpDataList = Gson().fromJson(json2, tt)
        }
        // The locally known ids are sent so that showPopUpWindow can apply the returned removeList
        // and newList to the same list.
        presenter.getPopUpWindows(arrayList)

        getSignInfo()

        // These listeners are set again on every initData call, which replaces the earlier ones.
        // hasClose lives only in this fragment instance, so a closed tip stays hidden only until
        // the fragment is recreated.
        requireView().closeIv.setOnClickListener {
            requireView().ll_login_tip.visibility = View.GONE
            hasClose = true
        }
        requireView().ll_login_tip.setOnClickListener {
            nextActivity(LoginActivity::class.java)
        }
    }

    private fun showTip() {
        // The account request is made only outside that application id, for logged-in users, and
        // when FastUtils.showBuyTip(2) allows it.
        if (BuildConfig.APPLICATION_ID != "com.welrenor.jingdianread" && AccountHelper.isLogin() && FastUtils.showBuyTip(
                2
            )
        ) {
            presenter.accountInfo(false)
        }
    }

    fun getTabColor(): Int {
        // Assumes colors was filled in tab order by showIndex; the current tab index indexes into
        // it directly.
        return colors[requireView().tabLayout.currentTab]
    }

    private var hasClose = false


    private fun showTopBg(position: Int) {
        // Reselecting the current page changes nothing. Otherwise the old title shrinks to 7dp and
        // the new one grows to 8dp, and any exception from getTitleView is ignored so that pos is
        // still updated.
        if (pos == position) {
            return
        }
        try {
            requireView().tabLayout.getTitleView(pos).textSize = DensityUtil.dp2px(7.0f).toFloat()
            requireView().tabLayout.getTitleView(position).textSize =
                DensityUtil.dp2px(8.0f).toFloat()
        } catch (ignored: Exception) {

        }
        pos = position
    }


    private var signDisposable: Disposable? = null

    private fun getSignInfo() {
        val signApi = RetrofitUtil.getInstance().getProxy(BookshelfApi::class.java)
        // Any earlier request is disposed first, so only the latest result can set the icon.
        signDisposable?.dispose()
        signDisposable = signApi.signGrade
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<SignBean>() {
                override fun onNext(value: SignBean) {
                    if (value.isSign == 1) {
                        requireView().iv_sign_state.setBackgroundResource(R.drawable.store_sign_black)
                    } else {
                        requireView().iv_sign_state.setBackgroundResource(R.drawable.store_unsign_black)
                    }
                }

                override fun onError(e: Throwable) {
                    // Errors are only printed, and the icon keeps whatever drawable it had.
                    e.printStackTrace()
                }

                override fun onComplete() {
                }
            })
    }

    fun getIndex() {
        presenter.index()
    }

    //刷新签到标志
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun freshSign(bean: BaseEventBean) {
        // Event 0 is the one posted after signing. Logged-out users get the unsigned icon without
        // a network request.
        if (bean.eventId == 0) {
            if (!AccountHelper.isLogin()) {
                requireView().iv_sign_state.setBackgroundResource(R.drawable.store_unsign_black)
            } else {
                getSignInfo()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The login tip shows only for logged-out users who have not closed it in this fragment
        // instance.
        if (!AccountHelper.isLogin() && !hasClose) {
            requireView().ll_login_tip.visibility = View.VISIBLE
        } else {
            requireView().ll_login_tip.visibility = View.GONE
        }
    }


    override fun onDestroyView() {
        // The sign request is disposed before the view goes away, because its onNext calls
        // requireView, which would throw once the view is destroyed.
        signDisposable?.dispose()
        signDisposable = null
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.new_bookstore_fragment
    }

    override fun getPresenter(): MvpPresenter {
        return presenter
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switch2BookShelf(bean: EventBookstoreStateBean) {
    }
}
