/*
 * Shows the user's bookshelf as a three-column grid, fetched page by page through
 * BookShelfPresenter and drawn in the BookShelfControl callbacks held in v. Opening a book, by
 * tapping it or when a BookView's open animation ends, goes through gotoRead. gotoRead either asks
 * the presenter for novel details or loads a stored CollBookBean when offline, and both paths end
 * in openNoval starting ReadActivity. The shared fields page, adapter and mCollBookBean link these
 * steps: refresh, resume, retry and sort reset page to 1, and load-more increments it before
 * getData. A second presenter, remote, fetches system messages one second after init and shows
 * unread ones in a MsgPopupWindow whose item clicks open other screens, while the sign button and
 * an EventBus event keep the sign badge current.
 */
package com.welrenor.duomiread.mvp.bookshelf.index

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.CustomLog
import com.zennorex.appbase.utils.NetworkUtils
import com.zennorex.appbase.utils.ViewUtils
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.BaseEventBean
import com.welrenor.duomiread.model.bean.BookRecordBean
import com.welrenor.duomiread.model.bean.CollBookBean
import com.welrenor.duomiread.model.bean.NovelDetailBean
import com.welrenor.duomiread.model.bean.PopupItemBean
import com.welrenor.duomiread.model.bean.ShelfListBean
import com.welrenor.duomiread.model.bean.SignBean
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.model.local.DownloadRepository
import com.welrenor.duomiread.mvp.bookshelf.BookShelfControl
import com.welrenor.duomiread.mvp.bookshelf.BookShelfPresenter
import com.welrenor.duomiread.mvp.bookshelf.sign.SignDialogNew
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.bookstore.custom.CustomizedActivity
import com.welrenor.duomiread.mvp.bookstore.search.SearchActivity
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.mvp.message.MsgPopupWindow
import com.welrenor.duomiread.mvp.message.WebViewActivity
import com.welrenor.duomiread.mvp.message.model.MsgModel
import com.welrenor.duomiread.mvp.message.remote.MsgApiControl
import com.welrenor.duomiread.mvp.message.remote.MsgApiPresenter
import com.welrenor.duomiread.mvp.mine.readhistory.ReadHistoryActivity
import com.welrenor.duomiread.mvp.mine.recharge.RechargeActivity
import com.welrenor.duomiread.mvp.mine.vip.VipActivity
import com.welrenor.duomiread.mvp.read.ReadActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.welrenor.duomiread.utils.ModuleUtils
import com.welrenor.duomiread.widget.BookView
import com.welrenor.duomiread.widget.MarginDecoration
import com.welrenor.duomiread.widget.popup.BookShelfPopupWindow
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.bookshelf_fragment_haokan.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 书架
 */

class BookshelfFragmentHaoKan : BaseAppCompatFragment(), View.OnClickListener, BookView.OpenBookAnimEndListener, MsgPopupWindow.PopupWindowItemClickListener {

    /**
     * The fragment's own implementation does nothing; popup item clicks are handled by the
     * listener assigned to MsgPopupWindow in remote's onSysNewsResult.
     */
    override fun onPopupWindowItemClick(msgModel: MsgModel) {

    }

    /**
     * 1-based page sent by getData; showShelvesList checks it to decide between replacing the list
     * (page 1) and inserting a later page before the placeholder.
     */
    var page = 1
    /**
     * Cover URL of the lately-read novel, written only when a logged-in response carries a lately
     * entry.
     */
    var lateUrl: String? = ""
    /**
     * Created in init with the callbacks in v; until then every presenter?. call is skipped.
     */
    private var presenter: BookShelfPresenter? = null
    /**
     * When logged in and page 1 had records, its last item is an empty ShelfListBean.Record
     * placeholder, which the item click, load-more insertion and the manage-books menu all account
     * for.
     */
    var adapter: BookShelfAdapter? = null
    /**
     * Attached only while the shelf has records and no decoration is present, and detached when
     * page 1 comes back empty.
     */
    var itemDecoration: MarginDecoration? = null
    /**
     * Built on the first tap of the toolbar's more button and reused afterwards.
     */
    private var popup: BookShelfPopupWindow? = null

    /**
     * 最近看过的书
     */
    var nearlyReadId: String? = null
    /**
     * Book handed to openNoval, set either by the offline lookup in gotoRead or by v.gotoRead from
     * fetched novel details.
     */
    var mCollBookBean: CollBookBean? = null

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    /**
     * When connectivity returns, this triggers the refresh listener, which resets page to 1 and
     * reloads.
     */
    override fun onConnect(isConnect: Boolean) {
        if (isConnect) {
            refreshLayout.autoRefresh()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.bookshelf_fragment_haokan
    }


    override fun init() {
        super.init()
        presenter = BookShelfPresenter(v)
        // The sx_dp35 dimension in whole pixels is the spacing for the three-column decoration.
        val sx2 = resources.getDimension(R.dimen.sx_dp35).toInt()
        itemDecoration = MarginDecoration(3, sx2, false)
        adapter = BookShelfAdapter(null, recyclerView, this)
        // Load-more increments page before fetching, so a page-2 response reaches
        // showShelvesList's insert branch.
        adapter!!.setOnLoadMoreListener({
            page++
            getData()
        }, recyclerView)
        // Logged in with 5 records plus the placeholder, data.size is 6, so position 5 switches to
        // the book store and positions 0 to 4 open books; logged out, no placeholder is appended.
        adapter!!.setOnItemClickListener { _, _, position ->
            if (AccountHelper.isLogin() && position == adapter!!.data.size - 1) {
                (activity as? MainActivity)?.switch2BookStore()
            } else {
                // When logged in, the adapter's final item is the placeholder appended on page 1,
                // so every other position holds a real shelf record.
                val record = adapter!!.data[position] as ShelfListBean.Record
                // The presenter is told about the opened novel before gotoRead starts loading it.
                presenter?.shelvesListNovelUpdate(record.novelId)
                gotoRead(record.novelId)
            }

        }
        adapter!!.disableLoadMoreIfNotFullPage()
        recyclerView.setHasFixedSize(true)
        // Three columns, matching the span count given to MarginDecoration.
        val layoutManager: RecyclerView.LayoutManager = GridLayoutManager(recyclerView.context, 3)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        toolbar.setTitleContent("书架中心")
        toolbar.setTitleColor(resources.getColor(android.R.color.black))
        // The back slot shows a search icon, and its listener opens SearchActivity instead of
        // going back.
        toolbar.setBackResource(R.drawable.search_ic_black)
        toolbar.setMoreImage(R.mipmap.bookshelf_more_ic)
        toolbar.addOnBackListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                nextActivity(SearchActivity::class.java)
            }
        })

        toolbar.addOnMoreListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showPopupWindow_more()
            }
        })
        ViewUtils.setOnClickListeners(this, signStatusTv1)
        // Pull-to-refresh always reloads from page 1.
        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
        // The system-message request runs 1000 ms after init; its result arrives in remote's
        // onSysNewsResult.
        Handler().postDelayed({
            remote.getSystemNewsList("0")
        }, 1000)
        //个人定制
        customized_entrance.setOnClickListener {
            // Custom recommendations need a logged-in user; otherwise a toast is shown and
            // LoginActivity opens.
            if (AccountHelper.isLogin())
                nextActivity(CustomizedActivity::class.java)
            else {
                showToast("您还没有登录，请先登录")
                nextActivity(LoginActivity::class.java)
            }
        }
        // Fetches the sign state once at start; showSign picks the button background from it.
        presenter?.getSign()
    }

    /**
     * Updates the shelf entry when the view carries a record, keeps the view so onResume can close
     * its animation, then opens the book; isUpdate and mIsOpen must be non-null because of the !!
     * operators.
     */
    override fun onOpenBookAnimEnd(novalId: String?, bookView: BookView?, isUpdate: Boolean?) {
        if (bookView?.record != null) {
            presenter?.updateShelf(bookView?.record?.recordId)
        }
        currentOpenBookView = bookView
        if (isUpdate!!) {
            presenter?.shelvesListNovelUpdate(novalId)
        }
        gotoRead(novalId)
        ModuleUtils.appDataBurying("2")
        // When the view reports itself open, the shelf is reloaded from page 1.
        if (bookView?.mIsOpen?.get()!!) {
            page = 1
            getData()
        }

    }

    /**
     * Only the sign button is handled here.
     */
    override fun onClick(v: View) {
        if (v == signStatusTv1) {
            if (AccountHelper.isLogin()) {
                //用户已经登录签到
                if (activity != null) {
                    // The dialog's callback posts BaseEventBean(0), which freshSign receives to
                    // fetch the sign state again.
                    SignDialogNew(activity as Activity) {
                        EventBus.getDefault().post(BaseEventBean(0))
                    }.show()
                }

            } else {
                //用户未登录
                showToast("您还没有登录，请先登录")
                ModuleUtils.SignStat()
                nextActivity(LoginActivity::class.java)

            }

        }
    }


    /**
     * Online, novel details are always requested and the result comes back through v.gotoRead;
     * offline, a stored book opens directly, with isLocal taken from DownloadRepository, and only
     * an unknown book still goes to the presenter.
     */
    fun gotoRead(id: String?) {
        if (NetworkUtils.isConnected(activity)) {
            presenter?.getNovelDetails(id)
            println("isConnected")
        } else {
            mCollBookBean = BookRepository.getInstance().getCollBook(id)
            if (mCollBookBean != null) {
                mCollBookBean?.isLocal = DownloadRepository.getInstance().haslocal(mCollBookBean?.get_id())
            }
            if (mCollBookBean != null) {
                println("mCollBookBean != null")
                openNoval()
            } else {
                println("mCollBookBean == null")
                presenter?.getNovelDetails(id)
            }
        }
    }

    private var currentOpenBookView: BookView? = null

    /**
     * Presenter callbacks; each one runs its UI updates on this fragment's views and fields.
     */
    private val v = object : BookShelfControl(this) {
        // A BookRecordBean starting at the novel's sectionNo is saved only when no record exists,
        // so an existing reading position is kept; a null bean throws at sectionNo!!.
        override fun gotoRead(bean: NovelDetailBean?) {
            mCollBookBean = bean?.collBook
            if (BookRepository.getInstance().getBookRecord(bean?.novelId) == null) {
                BookRepository.getInstance().saveBookRecord(BookRecordBean(bean?.novelId, bean?.sectionNo!!, 0))
            }
            openNoval()
        }

        override fun showShelvesList(list: ShelfListBean?) {
            // The loading animation and refresh indicator are stopped on every response, logged in
            // or not.
            stopLoadingAnima()
            refreshLayout.finishRefresh()
            val isLogin = AccountHelper.isLogin()
            if (isLogin) {
                //已经登录获取最近阅读的小说
                if (list?.lately != null) {
                    nearlyReadRl.visibility = View.VISIBLE
                    nearlyReadId = list.lately!!.novelId
                    lateUrl = list.lately!!.imgUrl
                    // Labels treat readTime as minutes: 0 or less shows "0分钟", 45 shows "45分钟",
                    // 125 shows "2时5分".
                    val counttime = list.lately!!.readTime
                    if (counttime != null) {
                        timeTv.visibility = View.VISIBLE
                        if (counttime <= 0) {
                            timeTv.text = "0分钟"
                        } else if (counttime <= 1) {
                            timeTv.text = "1分钟"
                        } else if (counttime < 60) {
                            timeTv.text = "$counttime" + "分钟"
                        } else {
                            timeTv.text = "${counttime / 60}时${counttime % 60}分"
                        }
                    } else {
                        timeTv.visibility = View.INVISIBLE
                    }
                } else {
                    nearlyReadRl.visibility = View.GONE
                }
                //获取书架列表
                if (list?.records != null && !list.records!!.isEmpty()) {
                    // The count check stops the same decoration from being added again on every
                    // refresh.
                    if (recyclerView.itemDecorationCount <= 0 && itemDecoration != null) {
                        recyclerView?.addItemDecoration(itemDecoration!!)
                    }
                    // Page 1 replaces the list and appends the placeholder record that the click
                    // handler treats as the book-store entry.
                    if (page == 1) {
                        adapter?.setNewData(list.records)//获取到数据之后重新设置原始数据
                        adapter?.addData(ShelfListBean.Record())
                    } else {
                        // With 5 records plus the placeholder, data.size is 6, so new records go
                        // in at index 5 and the placeholder stays last.
                        val data = adapter?.data
                        if (data != null) {
                            adapter?.addData(data.size - 1, list.records!!)
                        }
                    }
                } else {
                    //书架空空,去书城添加几本好书吧
                    if (page == 1) {
                        if (itemDecoration != null) {
                            recyclerView?.removeItemDecoration(itemDecoration!!)
                        }
                        adapter?.setNewData(null)
                        adapter?.setEmptyViewBg(R.color.bg_color)
                        adapter?.setNoDataView(R.drawable.ic_no_data_bookshelf, "书架空空,去书城添加几本好书吧", "去书城>>", object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                (activity as? MainActivity)?.switch2BookStore()
                            }
                        })
                        adapter?.showNoDataView()
                    }
                }
                // A logged-in response completes the load-more state, and ends it once a response
                // brings no more records. The logged-out branch ends it after every response.
                if (list?.records != null && !list.records!!.isEmpty()) adapter?.loadMoreComplete() else adapter?.loadMoreEnd(true)
            } else {
                //未登录
                if (list?.records != null && !list.records!!.isEmpty()) {
                    adapter?.setNewData(list.records)
                } else {
                    adapter?.setNewData(null)
                    adapter?.setEmptyViewBg(R.color.bg_color)
                    adapter?.setNoDataView(R.drawable.ic_no_data_bookshelf, "书架空空,去书城添加几本好书吧", "去书城>>", object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            (activity as? MainActivity)?.switch2BookStore()
                        }
                    })
                    adapter?.showNoDataView()
                }
                adapter?.loadMoreEnd(true)
            }
        }

        // A failed request shows the base fragment's network-error view, whose retry reloads page
        // 1.
        override fun showShelvesListFail() {
            stopLoadingAnima()
            refreshLayout.finishRefresh()
            val view = getBaseFragmentEmptyLayout()
            if (view != null) {
                view.setBackground(R.color.split_bg_color)
                view.showNetWorkError(View.OnClickListener {
                    page = 1
                    getData()
                })
            }
        }

        override fun showSign(bean: SignBean) {
            // Any value other than 1 shows the not-yet-signed background.
            if (bean.isSign == 1) {
                signStatusTv1.setBackgroundResource(R.mipmap.sign_btn_bg_ok)
            } else {
                signStatusTv1.setBackgroundResource(R.mipmap.sign_btn_bg)
            }
        }
    }

    override
    fun onResume() {
        super.onResume()
        // Closes the book animation left from the last open before the list reloads.
        if (currentOpenBookView != null) {
            currentOpenBookView?.closeBookAnimation()
        }
        // The synthetic view reference is checked first; the reload of page 1 is delayed by 500
        // ms.
        if (refreshLayout != null) {
            Handler().postDelayed({
                page = 1
                getData()
            }, 500)
        }
    }

    fun getData() {
        // Sends 2, the current page and null; the sort menu sends the same request with 1 as the
        // third argument.
        presenter?.shelvesList(2, page, null)
    }

    private fun showPopupWindow_more() {
        if (popup == null) {
            popup = BookShelfPopupWindow(context)
            val list = ArrayList<PopupItemBean>()
            list.add(PopupItemBean(0, "管理书籍", R.mipmap.bookshelf_manager))
            list.add(PopupItemBean(1, "书名排序", R.mipmap.bookshelf_sort))
            list.add(PopupItemBean(2, "阅读历史", R.mipmap.bookshelf_history))
            val adapter = BookShelfPopupAdapter(list)
            // Positions follow the list order above: 0 manages books, 1 sorts, 2 opens reading
            // history; every choice needs login.
            adapter.setOnItemClickListener { _, _, position ->
                if (popup != null) {
                    popup?.dismiss()
                }
                if (AccountHelper.isLogin()) {
                    if (position == 2) {
                        nextActivity(ReadHistoryActivity::class.java)
                    } else {
                        val data = this@BookshelfFragmentHaoKan.adapter?.data
                        if (data != null) {
                            // At least one record plus the placeholder is required; a shelf
                            // holding only the placeholder gets the toast.
                            if (data.size >= 2) {
                                when (position) {
                                    0 -> {
                                        val intent = Intent(activity, EditBookShelfActivity::class.java)
                                        // Dropping the last item removes the placeholder, so 6
                                        // items pass 5 books, copied into a new ArrayList for the
                                        // intent.
                                        val removeAll = (data as ArrayList<ShelfListBean.Record>).subList(0, data.size - 1)
                                        intent.putParcelableArrayListExtra("BOOKLIST", ArrayList(removeAll))
                                        startActivity(intent)
                                    }
                                    1 -> {
                                        // Sorting clears the list and re-requests page 1
                                        // with 1 as the third argument.
                                        this@BookshelfFragmentHaoKan.adapter?.setNewData(null)
                                        page = 1
                                        presenter?.shelvesList(2, page, 1)
                                    }
                                    else -> {
                                    }
                                }

                            } else {
                                showToast("当前书架没有书籍")
                            }
                        }
                    }
                } else {
                    showToast("请先登录")
                    nextActivity(LoginActivity::class.java)
                }
            }
            popup?.setAdapter(adapter)
            // The popup is anchored to the toolbar's more_image view.
            popup?.showPopupWindow(view?.findViewById<ImageView>(R.id.more_image))
        } else if (popup != null) {
            popup?.showPopupWindow(view?.findViewById<ImageView>(R.id.more_image))
        }
    }

    /**
     * Each message's what is a system-message id sent one second after a popup item click; it is
     * passed as a string to readSystemNewsList, and returning false lets the Handler's own
     * handleMessage run too.
     */
    var mHandler: Handler = Handler(object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            CustomLog.d("2-UPDATE:${msg.what}")
            remote.readSystemNewsList("${msg.what}")
            return false
        }
    })

    /**
     * Only messages whose status is 0 are kept; if none remain, no popup is shown.
     */
    private var remote = MsgApiPresenter(object : MsgApiControl(this@BookshelfFragmentHaoKan) {
        override fun onSysNewsResult(modeList: List<MsgModel>) {
            var filterList = modeList.filter { it.status != null && it.status == 0 }
            if (filterList.isNotEmpty()) {
                // The listener is stored statically on MsgPopupWindow and is cleared in onDestroy.
                MsgPopupWindow.mPopupWindowItemClickListener = object : MsgPopupWindow.PopupWindowItemClickListener {
                    override fun onPopupWindowItemClick(msgModel: MsgModel) {
                        CustomLog.d("1-UPDATE:${msgModel.title}:${msgModel.id}")
                        // The id must be non-null; it is reported through mHandler 1000 ms after
                        // the click, whatever the type.
                        mHandler.sendEmptyMessageDelayed(msgModel.id!!, 1000)
                        // Types outside 1 to 5 only get the delayed report and open nothing.
                        when (msgModel.type) {
                            1 -> {
                                //书籍
                                BookDetailActivity.startActivity(activity, "${msgModel.sourceId}")
                            }
                            2 -> {
                                //发现
                                EventBus.getDefault().post(CommonConstants.GOTODISCOVER)
                            }
                            3 -> {
                                //连接
                                startActivity(Intent(activity, WebViewActivity::class.java).
                                        putExtra("URL", "${msgModel.URL}"))
                            }
                            4 -> {
                                //会员中心
                                if (AccountHelper.isLogin()) {
                                    // Type 4 opens RechargeActivity when logged in, otherwise
                                    // LoginActivity.
                                    nextActivity(RechargeActivity::class.java)
                                } else {
                                    nextActivity(LoginActivity::class.java)
                                }
                            }
                            5 -> {
                                //开通vip
                                if (AccountHelper.isLogin()) {
                                    nextActivity(VipActivity::class.java)
                                } else {
                                    nextActivity(LoginActivity::class.java)
                                }
                            }
                        }
                    }
                }
                MsgPopupWindow.addList(filterList)
                var it = MsgPopupWindow(activity)
                // The popup closes on an outside touch and is not clipped to the screen.
                it.setAllowDismissWhenTouchOutside(true)
                it.setAllowInterceptTouchEvent(false)
                it.setClipToScreen(false)
                it.showPopupWindow(1)
            }
        }
    })

    override fun onDestroy() {
        // Clearing the static listener before super.onDestroy stops the popup from calling back
        // into this fragment afterwards.
        MsgPopupWindow.mPopupWindowItemClickListener = null
        super.onDestroy()
    }

    fun openNoval() {
        val map = hashMapOf<String, String>()
        // mCollBookBean and its id must be non-null here; the !! operators throw otherwise.
        map["bookId"] = mCollBookBean?.get_id()!!
        // Logs a MobclickAgent event carrying the book id before ReadActivity starts with a fade
        // transition.
        MobclickAgent.onEvent(activity, "DM_MD004", map)
        ReadActivity.startActivity(getContext(), mCollBookBean!!, true)
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * Runs on the main thread; eventId 0, posted by the sign dialog's callback, makes the
     * presenter fetch the sign state again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun freshSign(bean: BaseEventBean) {
        if (bean.eventId == 0) {
            presenter?.getSign()
        }
    }

}
