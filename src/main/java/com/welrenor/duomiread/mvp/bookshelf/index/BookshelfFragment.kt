/*
 * Shows the user's bookshelf: a BookShelfPresenter fetches shelf pages and reports back through
 * the BookShelfControl object v, which fills a three-column grid and a recently-read banner, or,
 * for logged-out users, a separate top grid of up to three books. Paging follows the page field,
 * which pull-to-refresh, resume, retry and sorting reset to 1 and load-more increments. Opening a
 * book goes through gotoRead(id), which either asks the presenter for novel details (answered in
 * v.gotoRead) or loads a cached book offline; both paths end in openNoval, which needs
 * mCollBookBean set. A second presenter, remote, fetches system messages and shows them in a
 * MsgPopupWindow, whose item clicks route to other screens and pass the message id back to remote
 * through mHandler.
 */
package com.welrenor.duomiread.mvp.bookshelf.index

import android.content.Intent
import android.os.Handler
import android.os.Parcelable
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.ImageView

import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.CustomLog
import com.zennorex.appbase.utils.NetworkUtils
import com.zennorex.appbase.utils.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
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

import kotlinx.android.synthetic.main.bookshelf_fragment_new.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 书架
 */
class BookshelfFragment : BaseAppCompatFragment(), View.OnClickListener, BookView.OpenBookAnimEndListener, MsgPopupWindow.PopupWindowItemClickListener {


    /**
     * Created in init() around v, so every result callback of v runs against this fragment.
     */
    private var presenter: BookShelfPresenter? = null
    /**
     * Main grid adapter. While logged in with books, its data ends with one empty
     * ShelfListBean.Record that acts as a bookstore entry, so the real books are data[0 until
     * size-1].
     */
    private var adapter: BookShelfAdapter? = null
    private var itemDecoration: MarginDecoration? = null
    private var popup: BookShelfPopupWindow? = null
    private var currentOpenBookView: BookView? = null
    private var mCollBookBean: CollBookBean? = null
    /**
     * Id and cover URL of the latest-read novel, taken from the last logged-in response that had a
     * lately entry.
     */
    private var nearlyReadId: String? = null
    /**
     * 1-based page of shelf results to request; set back to 1 before any full reload and
     * incremented by the load-more listener.
     */
    private var page: Int = 1
    private var lateUrl: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.bookshelf_fragment_new
    }

    /**
     * Callbacks the presenter calls with results. Declared as a property, so it exists before
     * init() passes it to BookShelfPresenter.
     */
    private val v = object : BookShelfControl(this) {
        override fun showShelvesList(list: ShelfListBean?) {
            stopLoadingAnima()
            refreshLayout.finishRefresh()
            if (AccountHelper.isLogin()) {
                iv_top_login.visibility = View.VISIBLE
                iv_top_unlogin.visibility = View.GONE
                if (list?.lately != null) {
                    nearlyReadRl.visibility = View.VISIBLE
                    nearlyReadId = list.lately?.novelId
                    lateUrl = list.lately?.imgUrl
                    val readTime = list.lately?.readTime
                    if (readTime != null) {
                        // readTime is treated as minutes. For example, 0 or less shows 0分钟, 45
                        // shows 45分钟, and 125 shows 2时5分 (125/60 hours, 125%60 minutes).
                        if (readTime <= 0) {
                            timeTv.text = "0分钟"
                        } else if (readTime <= 1) {
                            timeTv.text = "1分钟"
                        } else if (readTime < 60) {
                            timeTv.text = "${readTime}分钟"
                        } else {
                            timeTv.text = "${readTime / 60}时${readTime % 60}分"
                        }
                        timeTv.visibility = View.VISIBLE
                    } else {
                        timeTv.visibility = View.INVISIBLE
                    }
                } else {
                    nearlyReadRl.visibility = View.GONE
                }
                if (null != list?.records && list.records!!.isNotEmpty()) {
                    // Runs for every page but adds the decoration only once; the empty-shelf
                    // branch removes it again.
                    if (recyclerView.itemDecorationCount <= 0) {
                        itemDecoration?.let {
                            recyclerView.addItemDecoration(it)
                        }
                    }
                    // The first page replaces the data and appends the empty Record placeholder,
                    // which the item click handler treats as the bookstore entry.
                    if (page == 1) {
                        adapter?.setNewData(list.records)
                        adapter?.addData(ShelfListBean.Record())
                    } else {
                        // Later pages go in before the placeholder at index size-1, so it stays
                        // last. For example, with 10 books plus the placeholder (size 11), new
                        // records are inserted at index 10.
                        val i = adapter?.data?.size?.minus(1)
                        if (i != null) {
                            adapter?.addData(i, list.records!!)
                        }
                    }
                } else if (page == 1) {
                    itemDecoration?.let {
                        recyclerView?.removeItemDecoration(it)
                    }
                    adapter?.setNewData(null)
                    adapter?.setEmptyViewBg(R.color.bg_color)
                    adapter?.setNoDataView(R.drawable.ic_no_data_bookshelf, "书架空空,去书城添加几本好书吧", "去书城>>", View.OnClickListener {
                        (activity as? MainActivity)?.switch2BookStore()

                    })
                    adapter?.showNoDataView()
                }
                // This runs after every logged-in response. It completes the load-more state, and
                // ends it once a response brings no more records.
                if (null != list?.records && list.records!!.isNotEmpty()) adapter?.loadMoreComplete() else adapter?.loadMoreEnd(true)
                // The logged-out preview grid is hidden while logged in.
                recyclerView1.visibility = View.GONE

            } else {
                nearlyReadRl.visibility = View.GONE
                recyclerView1.visibility = View.VISIBLE
                iv_top_login.visibility = View.GONE
                iv_top_unlogin.visibility = View.VISIBLE
                // Logged out, the top grid gets at most the first three records; for example, five
                // records show only indices 0–2. A null or empty list leaves that grid's previous
                // content.
                if (null != list?.records && list.records!!.isNotEmpty()) {
                    if (list.records!!.size > 3) {
                        val adapter = recyclerView1.adapter as BookShelfTopAdapter
                        adapter.setNewData(list.records!!.subList(0, 3))

                    } else {
                        val recyclerViewAdapter = recyclerView1.adapter as BookShelfTopAdapter
                        recyclerViewAdapter.setNewData(list.records)
                    }
                }
                // When logged out the main list is always emptied, so only the preview grid and
                // the no-data view show.
                adapter?.setNewData(null)
                adapter?.setEmptyViewBg(R.color.bg_color)
                adapter?.setNoDataView(R.drawable.ic_no_data_bookshelf, "书架空空,去书城添加几本好书吧", "去书城>>", View.OnClickListener {
                    (activity as? MainActivity)?.switch2BookStore()

                })
                adapter?.showNoDataView()
            }
        }

        override fun showShelvesListFail() {
            // On failure the base empty layout shows a network error, and its retry starts again
            // from page 1.
            stopLoadingAnima()
            refreshLayout.finishRefresh()
            getBaseFragmentEmptyLayout()?.apply {
                setBackground(R.color.split_bg_color)
                showNetWorkError(View.OnClickListener {
                    page = 1
                    getData()
                })
            }
        }

        // Answer to presenter.getNovelDetails. Keeps the book for openNoval and, if no local read
        // record exists for the novel, saves one built from the novel id, its sectionNo and 0
        // before opening it.
        override fun gotoRead(bean: NovelDetailBean?) {
            mCollBookBean = bean?.collBook
            if (BookRepository.getInstance().getBookRecord(bean?.novelId) == null) {
                BookRepository.getInstance().saveBookRecord(BookRecordBean(bean?.novelId, bean?.sectionNo!!, 0))
            }
            openNoval()
        }

        override fun showSign(bean: SignBean) {
            // An isSign of 1 selects the signed-in button background; any other value shows the
            // normal one.
            if (bean.isSign == 1) {
                signStatusTv1.setBackgroundResource(R.mipmap.sign_btn_bg_ok)
            } else {
                signStatusTv1.setBackgroundResource(R.mipmap.sign_btn_bg)
            }
        }
    }

    /**
     * Handles the delayed messages sent when a message popup item is clicked: msg.what carries the
     * message id, which goes to remote.readSystemNewsList as a string. Returning false lets
     * Handler's own handleMessage run too. remote is read only when a message arrives, so it being
     * declared later is not a problem.
     */
    var mHandler: Handler = Handler(Handler.Callback { msg ->
        CustomLog.d("2-UPDATE:" + msg.what)
        remote.readSystemNewsList(msg.what.toString())
        false
    })

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    /**
     * When the network comes back, autoRefresh starts the refresh listener set in init, which
     * reloads from page 1.
     */
    override fun onConnect(isConnect: Boolean) {
        if (isConnect) {
            refreshLayout.autoRefresh()
        }
    }

    override fun init() {
        super.init()
        // presenter must exist before anything below can trigger getData or getSign.
        presenter = BookShelfPresenter(v)
        // Three columns, matching the GridLayoutManager span set below.
        itemDecoration = MarginDecoration(3, resources.getDimension(R.dimen.sx_dp35).toInt(), false)
        val bookShelfAdapter = BookShelfAdapter(null, recyclerView, this)
        // Load-more asks for the next page, and showShelvesList inserts it before the placeholder.
        bookShelfAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            page++
            getData()
        }, recyclerView)
        bookShelfAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            val i = adapter.data.size - 1
            if (position == i) {
                (activity as? MainActivity)?.switch2BookStore()
            } else {
                val record = adapter.data[position] as ShelfListBean.Record
                // Reports the novel id through shelvesListNovelUpdate, then opens the book through
                // gotoRead.
                presenter?.shelvesListNovelUpdate(record.novelId)
                gotoRead(record.novelId)
            }

        })
        bookShelfAdapter.disableLoadMoreIfNotFullPage()
        adapter = bookShelfAdapter

        recyclerView.apply {
            setHasFixedSize(true)
            setLayoutManager(GridLayoutManager(context, 3))
            setAdapter(this@BookshelfFragment.adapter)
        }
        recyclerView1.apply {
            setHasFixedSize(true)
            setLayoutManager(GridLayoutManager(context, 3))
        }
        // Top grid for logged-out users. It holds no placeholder entry, so every position opens a
        // book.
        val bookShelfTopAdapter = BookShelfTopAdapter(null, recyclerView, this)
        bookShelfTopAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            val record = adapter.data[position] as ShelfListBean.Record
            gotoRead(record.novelId)
        })
        recyclerView1.adapter = bookShelfTopAdapter
        toolbar.apply {
            setTitleContent("我的书架")
            setTitleColor(resources.getColor(android.R.color.white))
            setBackResource(R.mipmap.bookshelf_search_ic)
            setMoreImage(R.mipmap.bookshelf_more_ic)
            // The toolbar's back slot is reused: it carries the search icon and opens
            // SearchActivity, while the more slot opens the popup menu.
            addOnBackListener(View.OnClickListener {
                nextActivity(SearchActivity::class.java)
            })
            addOnMoreListener(View.OnClickListener {
                showPopupWindow_more()
            })
        }
        ViewUtils.setOnClickListeners(this, signStatusTv1)
        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
        // System messages are requested one second after setup, and the results arrive in remote's
        // onSysNewsResult.
        Handler().postDelayed({
            remote.getSystemNewsList("0")
        }, 1000)


        // 跳转至个性化推荐
        customized_entrance.setOnClickListener {
            // Logged-out users get a toast and are sent to login instead.
            if (AccountHelper.isLogin()) {
                nextActivity(CustomizedActivity::class.java)
            } else {
                showToast("您还没有登录，请先登录")
                nextActivity(LoginActivity::class.java)
            }
        }
        // Sign status is fetched once here, and again whenever freshSign receives event 0.
        presenter?.getSign()
    }

    /**
     * Keeps bookView so onResume can close its animation, and reports its record and any update to
     * the presenter. It then opens the book and reloads page 1 if the view's mIsOpen flag is set.
     */
    override fun onOpenBookAnimEnd(novalId: String?, bookView: BookView?, isUpdate: Boolean?) {
        if (null != bookView?.record) {
            presenter?.updateShelf(bookView?.record?.recordId)
        }
        currentOpenBookView = bookView
        if (isUpdate!!) {
            presenter?.shelvesListNovelUpdate(novalId)
        }
        gotoRead(novalId)
        ModuleUtils.appDataBurying("2")
        if (bookView?.mIsOpen?.get()!!) {
            page = 1
            getData()
        }
    }

    override fun onClick(v: View) {
        // Only signStatusTv1 is registered in init. When logged in, the sign dialog's callback
        // posts BaseEventBean(0), which freshSign turns into a new getSign request when this
        // fragment is registered with EventBus.
        if (v == signStatusTv1) {
            if (AccountHelper.isLogin()) {
                activity?.let {
                    SignDialogNew(it) {
                        EventBus.getDefault().post(BaseEventBean(0))
                    }.show()
                }
            } else {
                showToast("您还没有登录，请先登录")
                ModuleUtils.SignStat()
                nextActivity(LoginActivity::class.java)
            }
        }
    }

    /**
     * 有网络时请求小说详情
     * 无网络时检测本地是否存在小说数据
     */
    fun gotoRead(id: String?) {
        // Online, details always come from the presenter and arrive in v.gotoRead, which then
        // calls openNoval.
        if (NetworkUtils.isConnected(activity)) {
            presenter?.getNovelDetails(id)
            println("isConnected")
        } else {
            // Offline, a cached book is opened directly, with isLocal set from DownloadRepository;
            // if there is none, the details request is still made.
            mCollBookBean = BookRepository.getInstance().getCollBook(id)
            mCollBookBean?.apply {
                isLocal = DownloadRepository.getInstance().haslocal(mCollBookBean?._id)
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

    internal fun getData() {
        // Loads the page held in page with null as the third argument; the sort menu entry passes
        // 1 there instead.
        presenter?.shelvesList(2, page, null)
    }


    private fun showPopupWindow_more() {
        // The popup and its click handler are built on the first open only and reused after that.
        if (null == popup) {
            popup = BookShelfPopupWindow(context)
            val popupItems = arrayListOf<PopupItemBean>().apply {
                add(PopupItemBean(0, "管理书籍", R.mipmap.bookshelf_manager))
                add(PopupItemBean(1, "书名排序", R.mipmap.bookshelf_sort))
                add(PopupItemBean(2, "阅读历史", R.mipmap.bookshelf_history))
            }
            val popupAdapter = BookShelfPopupAdapter(popupItems)
            popupAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
                popup?.dismiss()
                // Every menu entry requires login. History opens whatever the shelf holds, while
                // manage and sort need a data size of at least 2, meaning one book plus the
                // trailing placeholder.
                if (AccountHelper.isLogin()) {
                    if (position == 2) {
                        nextActivity(ReadHistoryActivity::class.java)
                    } else {
                        val data = adapter?.data
                        if (data != null) {
                            if (data.size >= 2) {
                                when (position) {
                                    0 -> {
                                        // Every entry except the last placeholder goes to
                                        // EditBookShelfActivity; for example, data of size 4
                                        // passes indices 0–2.
                                        val list = data as ArrayList<out Parcelable>
                                        val subList = list.subList(0, list.size - 1)
                                        val intent = Intent(activity, EditBookShelfActivity::class.java)
                                        intent.putParcelableArrayListExtra("BOOKLIST", ArrayList(subList))
                                        startActivity(intent)
                                    }
                                    1 -> {
                                        // Sorting clears the list and reloads page 1 with 1 as the
                                        // third argument; later load-more calls go through
                                        // getData, which passes null.
                                        adapter?.setNewData(null)
                                        page = 1
                                        presenter?.shelvesList(2, page, 1)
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

            })
            popup?.setAdapter(popupAdapter)
            popup?.showPopupWindow(view?.findViewById<ImageView>(R.id.more_image))
        } else {
            popup?.showPopupWindow(view?.findViewById<ImageView>(R.id.more_image))
        }

    }

    fun openNoval() {
        // Requires mCollBookBean with a non-null _id, set by v.gotoRead or by the offline path of
        // gotoRead. Logs the DM_MD004 analytics event with the book id, then starts ReadActivity
        // with a fade transition.
        val map = HashMap<String, String>()
        val s = mCollBookBean?._id!!
        map.put("bookId", s)
        MobclickAgent.onEvent(activity, "DM_MD004", map)
        ReadActivity.startActivity(context, mCollBookBean!!, true)
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    private var remote: MsgApiPresenter = MsgApiPresenter(object : MsgApiControl(this@BookshelfFragment) {
        override fun onSysNewsResult(data: List<MsgModel>) {
            // Only messages with status 0 are shown; if none remain after filtering, no popup
            // opens.
            val filter = data.filter { it.status == 0 }
            val msgList = filter.toMutableList()
            if (msgList.size > 0) {
                // The click listener is a static field on MsgPopupWindow, replaced on each result
                // and cleared in onDestroy. While it is set, it keeps this fragment reachable.
                MsgPopupWindow.mPopupWindowItemClickListener = object : MsgPopupWindow.PopupWindowItemClickListener {
                    //提供一个接口回调方法，监听item点击
                    override fun onPopupWindowItemClick(m: MsgModel?) {
                        CustomLog.d("1-UPDATE:" + m!!.title + ":" + m.id)
                        // Queues m.id to mHandler one second later, before routing by type.
                        mHandler.sendEmptyMessageDelayed(m.id!!, 1000)
                        // Types 1–5 open book detail, post GOTODISCOVER on EventBus, open a
                        // WebView on the message URL, open recharge, or open VIP; the last two go
                        // to login when logged out. Any other type only queues the id.
                        when (m.type) {
                            1 -> {
                                BookDetailActivity.startActivity(activity, m.sourceId.toString())
                            }
                            2 -> {
                                EventBus.getDefault().post(CommonConstants.GOTODISCOVER)
                            }
                            3 -> {
                                var intent: Intent = Intent(activity, WebViewActivity::class.java)
                                intent.putExtra("URL", m.URL.toString())
                                startActivity(intent)
                            }
                            4 -> {
                                if (AccountHelper.isLogin()) {
                                    nextActivity(RechargeActivity::class.java)
                                } else {
                                    nextActivity(LoginActivity::class.java)
                                }
                            }
                            5 -> {
                                if (AccountHelper.isLogin()) {
                                    nextActivity(VipActivity::class.java)
                                } else {
                                    nextActivity(LoginActivity::class.java)
                                }
                            }
                        }

                    }
                }
                // The list is handed to MsgPopupWindow statically, before the window is created.
                MsgPopupWindow.addList(msgList.toList())
                val window = MsgPopupWindow(activity).apply {
                    isAllowDismissWhenTouchOutside = true
                    setAllowInterceptTouchEvent(false)
                    setClipToScreen(false)
                }
                window.showPopupWindow(1)

            }
        }
    })

    /**
     * Left empty here; message clicks are handled by the listener set in onSysNewsResult.
     */
    override fun onPopupWindowItemClick(msgModel: MsgModel?) {
    }

    override fun onDestroy() {
        // Clears the static listener so MsgPopupWindow no longer holds this fragment after it is
        // destroyed.
        MsgPopupWindow.mPopupWindowItemClickListener = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Closes the last opened book's animation, then reloads page 1 after 500 ms. The null
        // check skips the reload when refreshLayout is not available from the view.
        currentOpenBookView?.closeBookAnimation()
        if (null != refreshLayout) {
            Handler().postDelayed({
                page = 1
                getData()
            }, 500)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun freshSign(bean: BaseEventBean) {
        if (0 == bean.eventId) {
            presenter?.getSign()
        }
    }

}
