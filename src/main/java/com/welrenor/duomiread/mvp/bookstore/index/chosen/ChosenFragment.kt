/*
 * Runs the bookstore "chosen" tab. init wires up the views and listeners, creates a
 * BookStorePresenter whose BookStoreControl callbacks fill the screen, and then calls initData to
 * request the index tab data and the notice list. showIndexTab feeds the banner loop, a scaling
 * carousel of novels (showBook mirrors the centered one into text fields), a grid of up to six
 * free novels and an optional recommended row. onResume uses login state and the last-read result
 * to choose between the buy-VIP panel and the continue-reading panel, and decides whether the
 * pulsing profile tip appears. Opening a book goes through gotoRead, which uses a local copy when
 * one exists and otherwise fetches details before openNoval launches the reader.
 */
package com.welrenor.duomiread.mvp.bookstore.index.chosen

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.snap.CarouselLayoutManager
import com.zennorex.appbase.snap.CenterSnapHelper
import com.zennorex.appbase.snap.ScrollHelper
import com.zennorex.appbase.utils.ConvertUtils
import com.zennorex.appbase.utils.CustomLog
import com.zennorex.appbase.utils.FastUtils
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.view.banner.loopLayout.IndicatorLocation
import com.zennorex.appbase.view.banner.loopLayout.LoopLayout
import com.zennorex.appbase.view.banner.loopLayout.LoopStyle
import com.zennorex.appbase.view.banner.loopLayout.OnDefaultImageViewLoader
import com.zennorex.appbase.view.banner.loopLayout.bean.BannerInfo
import com.zennorex.appbase.view.banner.loopLayout.listener.OnBannerItemClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.gongwen.marqueen.MarqueeView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tyky.hcstreet.mvp.main.IndexNoticeHolderViewAdapter
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.BookRecordBean
import com.welrenor.duomiread.model.bean.CollBookBean
import com.welrenor.duomiread.model.bean.EventBookstoreStateBean
import com.welrenor.duomiread.model.bean.IndexCategoryBean
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.model.bean.LastReadBean
import com.welrenor.duomiread.model.bean.NovelDetailBean
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.bookstore.booklist.BookListActivity
import com.welrenor.duomiread.mvp.bookstore.index.CategoryAdapter
import com.welrenor.duomiread.mvp.bookstore.index.CategoryBottomAdapter
import com.welrenor.duomiread.mvp.bookstore.index.CategoryMidAdapter
import com.welrenor.duomiread.mvp.bookstore.index.free.FreeActivity
import com.welrenor.duomiread.mvp.bookstore.recommend.RecommendBookListActivity
import com.welrenor.duomiread.mvp.dialog.PerfectTipDialog
import com.welrenor.duomiread.mvp.message.model.MsgModel
import com.welrenor.duomiread.mvp.mine.editinfo.EditInfoActivity
import com.welrenor.duomiread.mvp.mine.recharge.RechargeActivity
import com.welrenor.duomiread.mvp.mine.vip.VipActivity
import com.welrenor.duomiread.mvp.read.ReadActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.welrenor.duomiread.widget.TouchRecyclerView

import org.greenrobot.eventbus.EventBus

/**
 * The fragment is its own banner click listener; init registers it on the LoopLayout.
 */
class ChosenFragment : BaseAppCompatFragment() ,OnBannerItemClickListener{

    /**
     * Each banner entry carries an IndexTabBean.Slider as its data, as built in showIndexTab, so
     * the cast matches lists from that path. Slider type "2" opens a recommended book list for
     * novelId; any other type opens the book detail page.
     */
    override fun onBannerClick(index: Int, list: ArrayList<BannerInfo<Any>>?) {

        val slider = list!!.get(index).data as IndexTabBean.Slider
        if (slider.sliderType.equals("2")) {
            RecommendBookListActivity.startActivity(context, slider.novelId)
        } else {
            BookDetailActivity.startActivity(context,slider.novelId)
        }
    }

    /**
     * Created in init and null until then, so getPresenter returns null and initData does nothing
     * before init runs.
     */
    private var presenter: BookStorePresenter? = null
    private var adapterCategory: CategoryAdapter? = null
    var adapterBottom: CategoryBottomAdapter? = null
    /**
     * Rebuilt on each showIndexTab call; onStart and onStop start or stop the banner loop only
     * when it holds entries.
     */
    var bannerInfos:ArrayList<BannerInfo<Any>>?=null
    /**
     * Novels of the second dictionary type; the bottom grid shows at most the first six.
     */
    var freeNovelList: ArrayList<IndexTabBean.Lists.DicType.Novel>?=null
    var mIndexNoticeHolderViewAdapter: IndexNoticeHolderViewAdapter? = null
    var marqueeView: MarqueeView<View, MsgModel>? = null
    /**
     * Holds the notices in the order handed to the marquee adapter, so a marquee click position
     * indexes into it directly.
     */
    val noticeMsgList = mutableListOf<MsgModel>()
    /**
     * The book the reader opens; gotoRead or the details callback sets it, and it must be non-null
     * when openNoval runs.
     */
    var mCollBookBean: CollBookBean?=null
    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    /**
     * When connectivity returns, autoRefresh triggers the refresh listener set in init, which
     * calls initData again.
     */
    override fun onConnect(isConnect: Boolean) {
        if (isConnect){
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_chosen
    }

    /**
     * Novels of the first dictionary type, shown in the carousel; showBook reads from it by
     * carousel position.
     */
    var novelList: ArrayList<IndexTabBean.Lists.DicType.Novel>?=null
    /**
     * Index of the book in the summary panel; showBook updates it and the ll_book click opens that
     * book.
     */
    var position:Int=2
    /**
     * Views and adapters are set up, and initViewPager creates the carousel manager, before the
     * presenter exists and initData runs, because the result callbacks use manager and the
     * adapters.
     */
    override fun init() {
        super.init()
        stopLoadingAnima()
        marqueeView = requireView().findViewById(R.id.marqueeView)
        mIndexNoticeHolderViewAdapter =IndexNoticeHolderViewAdapter(context)
        marqueeView?.let {
            it.setMarqueeFactory(mIndexNoticeHolderViewAdapter)
            // Notice types map to actions: 1 opens the book named by sourceId, 2 posts
            // GOTODISCOVER on the event bus, 3 and 4 open recharge or VIP for logged-in users and
            // login for guests, and 5 opens a recommended book list; any other type does nothing.
            it.setOnItemClickListener { _, _, position ->
                when (noticeMsgList[position].type) {
                    1 -> {
                        BookDetailActivity.startActivity(activity, noticeMsgList[position].sourceId.toString())
                    }
                    2 -> {
                        EventBus.getDefault().post(CommonConstants.GOTODISCOVER)
                    }
                    3 -> {
                        if (AccountHelper.isLogin()) {
                            nextActivity(RechargeActivity::class.java)
                        }else{
                            nextActivity(LoginActivity::class.java)

                        }
                    }
                    4 -> {
                        if (AccountHelper.isLogin()) {
                            nextActivity(VipActivity::class.java)

                        }else{
                            nextActivity(LoginActivity::class.java)
                        }
                    }
                    5 -> {
                        RecommendBookListActivity.startActivity(it.context, noticeMsgList[position].sourceId.toString())

                    }
                }
            }

        }
        var recyclerViewHead = requireView().findViewById<RecyclerView>(R.id.recyclerViewHead)
        recyclerViewHead.setHasFixedSize(true)
        recyclerViewHead.layoutManager = GridLayoutManager(recyclerViewHead.context, 4)
        var dataList: MutableList<IndexCategoryBean> = mutableListOf()
        adapterCategory = CategoryAdapter(dataList, requireView().findViewById(R.id.recyclerViewHead))
        adapterCategory?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as IndexCategoryBean
            item.dicTypeId
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerViewHead)?.adapter = adapterCategory

        requireView().findViewById<RecyclerView>(R.id.recyclerViewBottom)!!.setHasFixedSize(true)
        // Three columns, so the at most six free novels passed in showIndexTab make two rows.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewBottom)!!.layoutManager = GridLayoutManager(context, 3)
        adapterBottom = CategoryBottomAdapter(null, requireView().findViewById(R.id.recyclerViewBottom))
        adapterBottom?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as IndexTabBean.Lists.DicType.Novel
            BookDetailActivity.startActivity(context, item.novelId)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerViewBottom)!!.setAdapter(adapterBottom)
        requireView().findViewById<LoopLayout>(R.id.loopLayout).loop_ms = 5000; //轮询时间
        requireView().findViewById<LoopLayout>(R.id.loopLayout).setLoop_duration(400); //动画的持续时间
        requireView().findViewById<LoopLayout>(R.id.loopLayout).scaleAnimation = (false);
        requireView().findViewById<LoopLayout>(R.id.loopLayout).loop_style = (LoopStyle.Empty);
        requireView().findViewById<LoopLayout>(R.id.loopLayout).indicatorLocation = (IndicatorLocation.Right);

        requireView().findViewById<LoopLayout>(R.id.loopLayout). initializeData(activity)
        //设置加载图片的回调
        requireView().findViewById<LoopLayout>(R.id.loopLayout).setOnLoadImageViewListener(object : OnDefaultImageViewLoader() {
            // parameter is the Slider stored in each BannerInfo, so its imgUrl is loaded into the
            // banner's view with a 50-pixel corner rounding.
            override fun onLoadImageView(imageView: ImageView?, parameter: Any?) {

                var slider  = parameter as IndexTabBean.Slider
                Glide.with(requireView().context).load(slider.imgUrl)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(50))).into(imageView!!)
            }
        })

        //设置点击事件
        requireView().findViewById<LoopLayout>(R.id.loopLayout).setOnBannerItemClickListener(this)

        // Tracks whether any part of the banner is on screen and posts EventBookstoreStateBean(0,
        // visible) only when that state flips; visitState prevents a post on every scroll step.
        // For example, scrolling the banner out posts false once, and scrolling back posts true
        // once.
        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            var scrollBounds = Rect();
            requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).getHitRect(scrollBounds);
            if (requireView().findViewById<LoopLayout>(R.id.loopLayout).getLocalVisibleRect(scrollBounds)) {
                if (!visitState) {
                    visitState = !visitState;
                    EventBus.getDefault().post(EventBookstoreStateBean(0, true));
                }
            } else {
                if (visitState) {
                    visitState = !visitState;
                    EventBus.getDefault().post(EventBookstoreStateBean(0, false));
                }
            }
        }
        initViewPager()
        // 更多
        requireView().findViewById<TextView>(R.id.checkMore).setOnClickListener {
            BookListActivity.startActivity(context, "热门排行", "115", false)

        }

        // 限时推广
        requireView().findViewById<TextView>(R.id.checkMore1).setOnClickListener {
            nextActivity(FreeActivity::class.java)

        }

        requireView().findViewById<LinearLayout>(R.id.ll_book).setOnClickListener {
            // Skips the click when showIndexTab has not yet filled novelList, or when position (2
            // by default) is past its end.
            if (novelList!=null&&novelList?.size!!>position)
            BookDetailActivity.startActivity(context,novelList!!.get(position).novelId)
        }
        // Buying VIP needs a login, so guests go to the login screen first.
        requireView().findViewById<RelativeLayout>(R.id.rl_bug_now).setOnClickListener {
            if (!AccountHelper.isLogin()) {
                nextActivity(LoginActivity::class.java)
            }else{
                nextActivity(VipActivity::class.java)
            }
        }

        requireView().findViewById<ImageView>(R.id.iv_tip_perfect).setOnClickListener {
            activity?.let { it1 ->
                PerfectTipDialog(it1, {
                    if (AccountHelper.isLogin()){
                        nextActivity(EditInfoActivity::class.java)
                    }else{
                        startActivity(Intent(activity, LoginActivity::class.java).also {
                            it.putExtra("needTurn2Edit", true)
                        })
                    }

                }, {
                    // Second dialog callback: hides the tip and stores a time one week ahead under
                    // show_perfect_tip_time. The product 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms
                    // fits in Int before it is added to the Long.
                    showPerfectTip(false)
                    SPUtils.putLong("show_perfect_tip_time", System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000)
                    // refuse_time "1" becomes "2" and any other value becomes "1". So the default
                    // "0" turns to "1" on the first refusal and "2" on the second, and onResume
                    // skips the tip once it reads "2".
                    if("1".equals(SPUtils.getString("refuse_time", "0"))){
                        SPUtils.putString("refuse_time","2")
                    }else{
                        SPUtils.putString("refuse_time","1")

                    }
                }).show()
            }

        }
        // The presenter reports results through these BookStoreControl overrides. Each one reaches
        // views via requireView, so results must arrive while the fragment still has its view,
        // since requireView throws otherwise.
        presenter = BookStorePresenter(object : BookStoreControl(this@ChosenFragment) {

                    override fun onNoticeResult(list: List<MsgModel>) {

                        // A null or empty list hides the marquee row. Otherwise the notices
                        // replace noticeMsgList, the adapter gets a separate copy through toList,
                        // and flipping starts.
                        if (list.isNullOrEmpty()) {
                            requireView().findViewById<LinearLayout>(R.id.ll_marquee)?.visibility = View.GONE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.ll_marquee)?.visibility = View.VISIBLE
                            noticeMsgList.clear()
                            noticeMsgList.addAll(list)
                            mIndexNoticeHolderViewAdapter?.setData(noticeMsgList.toList())
                            marqueeView?.startFlipping()
                        }
                    }

            // Refresh ends and the loading animation stops before any data checks, so the early
            // returns below still leave the refresh finished.
            override fun showIndexTab(bean: IndexTabBean?) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                stopLoadingAnima()
                val loopLayout = requireView().findViewById<LoopLayout>(R.id.loopLayout)
                // Wraps each slider as banner data with an empty second argument; onBannerClick
                // and the image loader cast that data back to Slider.
                bannerInfos = ArrayList()
                bean!!.sliders!!.forEach {
                    bannerInfos!!.add(BannerInfo<Any>(it!!, ""))
                }

                // With no sliders the method returns here, so the carousel, the free grid and the
                // recommended row are not filled either.
                if (bannerInfos!!.size == 0) {
                    return
                }
                loopLayout.setLoopData(bannerInfos)
                loopLayout.startLoop()

                // Needs at least two dictionary types. Index 0 feeds the carousel and summary
                // panel, and index 1 feeds the free grid, trimmed to six; for example, nine free
                // novels show items 0 to 5.
                if (bean.list!=null&&bean.list!!.dicTypeList?.size!! >=2){
                    novelList  = bean.list!!.dicTypeList!!.get(0)!!.novelList
                    freeNovelList = bean.list!!.dicTypeList!!.get(1)!!.novelList
                    if (freeNovelList!!.size>6){
                        adapterBottom?.showMultiPage(freeNovelList!!.subList(0,6),1)
                    }else{
                        adapterBottom?.showMultiPage(freeNovelList!!,1)
                    }

                        //限时推广
                    requireView().findViewById<LinearLayout>(R.id.ll_book_main).visibility = View.VISIBLE

                        // Clicking the centered book opens its details. Clicking a side book
                        // scrolls it to the center instead, so the first tap on a side item never
                        // opens it.
                        val adapter =  BookDataAdapter(novelList, this@ChosenFragment.activity)
                        adapter.setOnItemClickListener(object : BookDataAdapter.OnItemClickListener {
                            override fun onItemClick(v: View?, pos: Int) {
                                if (manager!!.currentPosition==pos){
                                    BookDetailActivity.startActivity(this@ChosenFragment.context,novelList!!.get(pos).novelId)
                                }else{
                                    ScrollHelper.smoothScrollToTargetView(requireView().findViewById<TouchRecyclerView>(R.id.recycler), v)
                                }
                                CustomLog.d("ItemClick:"+pos)
                                CustomLog.d("currentPosition"+manager!!.currentPosition)
                            }
                        })

                        val recycler = requireView().findViewById<TouchRecyclerView>(R.id.recycler)
                        recycler.adapter =adapter
                        // After each scroll, the carousel manager's centered index is shown in the
                        // summary panel through showBook.
                        requireView().findViewById<TouchRecyclerView>(R.id.recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                showBook(manager!!.currentPosition)
                            }
                        })

                    // A third dictionary type fills the recommended section; without sliders it
                    // returns and that section stays hidden.
                    if (bean.list!!.dicTypeList?.size!! >=3){
                        val tabChild=bean.list!!.dicTypeList!!.get(2)
                        if (tabChild?.sliders==null||tabChild?.sliders?.size!! == 0) {
                            return
                        }
                        requireView().findViewById<LinearLayout>(R.id.ll_chose).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.ll_chose_top).visibility = View.VISIBLE
                        ImageLoadUtils.loadImageNoHolder(this@ChosenFragment.activity,tabChild?.sliders!!.get(0).imgUrl,requireView().findViewById<ImageView>(R.id.iv_chosen))
                        requireView().findViewById<TextView>(R.id.tv_chose_desp).setText(tabChild?.homeReferrals)
                        // The banner image of the recommended section opens the full recommended
                        // list for bookListId.
                        requireView().findViewById<ImageView>(R.id.iv_chosen).setOnClickListener{
                            RecommendBookListActivity.startActivity(this@ChosenFragment.context,tabChild?.bookListId)

                        }
                        //为你推荐
                        requireView().findViewById<RecyclerView>(R.id.recyclerViewMid)!!.setHasFixedSize(true)
                        requireView().findViewById<RecyclerView>(R.id.recyclerViewMid)!!.layoutManager = LinearLayoutManager(this@ChosenFragment.context).also {
                            it.orientation = LinearLayoutManager.HORIZONTAL
                        }
                        var adapterCategoryMid = CategoryMidAdapter(null, requireView().findViewById<RecyclerView>(R.id.recyclerViewMid))
                        // The last row is the empty placeholder appended below and acts as "see
                        // more", opening the full recommended list; any other row opens its novel.
                        adapterCategoryMid.setOnItemClickListener { adapter, view, position ->
                            // 最后一个为查看更多
                            if (position==adapter.data.size-1){
                                RecommendBookListActivity.startActivity(this@ChosenFragment.context,tabChild?.bookListId)
                                return@setOnItemClickListener
                            }
                            val item = adapter.data[position] as IndexTabBean.Lists.DicType.Novel
                            BookDetailActivity.startActivity(this@ChosenFragment.context, item.novelId)

                        }
                        requireView().findViewById<RecyclerView>(R.id.recyclerViewMid)!!.setAdapter(adapterCategoryMid)
                        val sliderChild: ArrayList<IndexTabBean.Lists.DicType.Novel> = tabChild?.novelList!!
                        // Appends an empty Novel as the trailing "see more" entry. This changes
                        // the list inside the bean, so eight novels become nine rows and the ninth
                        // is handled as "see more".
                        sliderChild.add(IndexTabBean.Lists.DicType.Novel())
                        adapterCategoryMid.showMultiPage(sliderChild,1)


                    }

                }



            }

            // Ends the refresh and, when the base class provides an empty layout, shows a network
            // error on it whose click retries initData.
            override fun indexFail() {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                val data = baseFragmentEmptyLayout
                if (null != data) {
                    data.setBackground(R.color.split_bg_color)
                    data.showNetWorkError(View.OnClickListener { v: View? -> initData() })
                }
            }

                    // Users whose isVip is not 1 see the buy panel and buy tip. VIP users see the
                    // continue-reading panel, whose title, chapter and click are filled only when
                    // a latest novel id is present.
                    override fun onLastReadResult(bean: LastReadBean) {

                        if (bean.isVip != 1) {
                            requireView().findViewById<RelativeLayout>(R.id.rl_bug_now).visibility = View.VISIBLE
                            requireView().findViewById<RelativeLayout>(R.id.rl_read_now).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tv_welcome_tip).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tv_bug_tip).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<RelativeLayout>(R.id.rl_bug_now).visibility = View.GONE
                            requireView().findViewById<RelativeLayout>(R.id.rl_read_now).visibility = View.VISIBLE
                            if (bean.lately?.novelId != null) {
                                requireView().findViewById<TextView>(R.id.tv_novel_title).setText(bean.lately?.novelName)
                                requireView().findViewById<TextView>(R.id.tv_category_bottom).setText("上次阅读到第 " + bean.lately?.sectionNo + " 章")
                                // Seeds a local reading record at the server's chapter number with
                                // 0 as the last value when none exists; an existing local record
                                // is left unchanged.
                                if (BookRepository.getInstance().getBookRecord(bean.lately?.novelId) == null) {
                                    BookRepository.getInstance().saveBookRecord(BookRecordBean(bean.lately?.novelId, bean.lately!!.sectionNo!!, 0))
                                }
                                requireView().findViewById<RelativeLayout>(R.id.rl_read_now).setOnClickListener {

                                        this@ChosenFragment.gotoRead(bean.lately?.novelId)

                                }
                            }
                            ImageLoadUtils.loadImageWithRound(this@ChosenFragment.activity, bean.lately?.imgUrl, requireView().findViewById(R.id.iv_novel_img))

                        }
                    }

                    // Result of getNovelDetails2open, called from gotoRead; the fetched collBook
                    // becomes the book to open.
                    override fun gotoRead(bean: NovelDetailBean?) {

                        mCollBookBean = bean?.collBook
                        openNoval()
                    }

                    // Server flag: "0" shows the profile tip, and any other value hides it.
                    override fun IsDisplay(value: String) {
                        if(value=="0"){
                            showPerfectTip(true)
                        }else{
                            showPerfectTip(false)
                        }
                    }


            })
        // Pull-to-refresh and onConnect both reload through initData.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { refreshLayout: RefreshLayout? -> initData() }
        initData()

    }
    /**
     * Created by initViewPager; the click and scroll listeners in showIndexTab read
     * currentPosition from it.
     */
    private var manager: CarouselLayoutManager? = null


    private fun initViewPager() {
        // The manager is set on the recycler here, before showIndexTab attaches the adapter. The
        // snap helper attaches to the same recycler so that scrolling settles on an item whose
        // index currentPosition then reports.
        manager = CarouselLayoutManager(activity, ConvertUtils.dp2px(activity, 120f))
        manager!!.setInfinite(true)
        manager!!.setMinScale(0.4f) // 设置最小缩放比例
        manager!!.setItemSpace(resources.getDimension(R.dimen.sx_dp170).toInt()) // 设置每个Item的间距 - 像素
        manager!!.setMaxVisibleItemCount(5) // 设置最大的可显示Item的数量
        requireView().findViewById<TouchRecyclerView>(R.id.recycler).layoutManager = manager
        val snapHelper = CenterSnapHelper()
        snapHelper.attachToRecyclerView(requireView().findViewById<TouchRecyclerView>(R.id.recycler))


    }

    /**
     * Requests the index data for the typeId argument (null if absent) and the notice list of type
     * "1"; results come back through the BookStoreControl callbacks set in init.
     */
    fun initData() {
        presenter?.indexType(arguments?.getString("typeId"),0)
        presenter?.getNoticeList("1")
    }
    /**
     * Restarts notice flipping and, when banner data already exists, the banner loop that onStop
     * paused.
     */
    override fun onStart() {
        super.onStart()
        marqueeView?.startFlipping()
        bannerInfos?.let { it ->
            if (it.size != 0) {
                requireView().findViewById<LoopLayout>(R.id.loopLayout).startLoop()
            }
        }
    }

    /**
     * Starts true, as if the banner were visible; the scroll listener flips it and posts an event
     * on each change.
     */
    private var visitState = true;

    override fun onStop() {
        super.onStop()
        bannerInfos?.let{
            if (it.size!=0){
                requireView().findViewById<LoopLayout>(R.id.loopLayout).stopLoop()

            }
        }
    }
    /**
     * Shows the novel at the carousel position in the summary panel and remembers that position
     * for the ll_book click. The position must be within novelList, and the description must be
     * non-null.
     */
    fun showBook(positions:Int) {
        position = positions
        var novel = novelList?.get(positions)!!

        requireView().findViewById<TextView>(R.id.tv_author).setText(novel.author)
        requireView().findViewById<TextView>(R.id.tv_novel).setText(novel.novelName)
        // A description with a "\r\n" break shows its first two pieces on the two lines; for
        // example, "A\r\nB\r\nC" shows A and B.
        if (novel?.description!!.contains("\r\n")){
            val list = novel?.description!!.split("\r\n")
            requireView().findViewById<TextView>(R.id.tv_novel_dep).setText(list.get(0))
            requireView().findViewById<TextView>(R.id.tv_novel_dep1).setText(list.get(1))
        }else{

            // Long descriptions show characters 0 to 19 on the first line and 20 to 34 plus an
            // ellipsis on the second, so a 50-character text loses characters 35 onward. Exactly
            // 36 characters falls to the next branch.
            if (novel?.description!!.length>36){
                requireView().findViewById<TextView>(R.id.tv_novel_dep).setText(novel.description!!.substring(0,20))
                requireView().findViewById<TextView>(R.id.tv_novel_dep1).setText(novel.description!!.substring(20,35)+"……")

            }else{
                // short descriptions may not fill the first line
                val cut = minOf(20, novel.description!!.length)
                // cut keeps both substring bounds valid. A 12-character text shows all 12
                // characters and leaves the second line empty; a 30-character text splits into 20
                // and 10.
                requireView().findViewById<TextView>(R.id.tv_novel_dep).setText(novel.description!!.substring(0,cut))
                requireView().findViewById<TextView>(R.id.tv_novel_dep1).setText(novel.description!!.substring(cut,novel.description!!.length))
            }


        }

    }
    /**
     * Logged-in users get the last-read panel, and unless refuse_time is "2" and only when
     * FastUtils agrees, the server decides on the tip. Guests get the tip by the same local
     * checks, plus the buy panel with the welcome text.
     */
    override fun onResume() {
        super.onResume()
        println("onResume")
        if (AccountHelper.isLogin()) {
            // Both requests run 500 ms after resume through a Handler bound to the current
            // thread's looper.
            Handler().postDelayed({
                presenter?.getLastRead()
                if ("2"!=SPUtils.getString("refuse_time", "0") &&FastUtils.showPerfectTip()){
                    presenter?.IsDisplay()
                }

            }, 500)
        } else {

            if ("2"!=SPUtils.getString("refuse_time", "0") &&FastUtils.showPerfectTip()){
                showPerfectTip(true)
            }
            requireView().findViewById<RelativeLayout>(R.id.rl_bug_now).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_read_now).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_welcome_tip).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_bug_tip).visibility = View.GONE
        }

    }
     /**
      * true makes the tip visible and pulses it from full size to 80% and back over 1500 ms,
      * repeating without end; each true call starts a new AnimatorSet. false only hides the view.
      */
     fun showPerfectTip(isNeed:Boolean){
         if (isNeed) {
             requireView().findViewById<ImageView>(R.id.iv_tip_perfect).setVisibility(View.VISIBLE);
             val animSet = AnimatorSet()
             val scaleXAnim: ObjectAnimator = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.iv_tip_perfect), "scaleX",
                     1f, 0.8f, 1f)
             val scaleYAnim: ObjectAnimator = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.iv_tip_perfect), "scaleY",
                     1f, 0.8f, 1f)
             val objectAnims: MutableList<Animator> = mutableListOf()
             scaleXAnim.setDuration(1500)
             scaleXAnim.repeatCount = -1
             scaleYAnim.setDuration(1500)
             scaleYAnim.repeatCount = -1

             objectAnims.add(scaleXAnim);
             objectAnims.add(scaleYAnim);
             animSet.playTogether(objectAnims);
             animSet.start();
         }else{

             requireView().findViewById<ImageView>(R.id.iv_tip_perfect).setVisibility(View.GONE);
         }

     }
    /**
     * A locally stored book opens at once with isLocal cleared. Otherwise the presenter fetches
     * details, and the gotoRead(NovelDetailBean) callback opens the book.
     */
    fun gotoRead(id: String?) {
        mCollBookBean = BookRepository.getInstance().getCollBook(id)
        if (mCollBookBean != null) {
            mCollBookBean!!.isLocal = (false)
        }
        if (mCollBookBean != null) {
            openNoval()
        } else {
            presenter?.getNovelDetails2open(id)
        }
    }

    /**
     * Starts the reader with mCollBookBean, which must already be set, then applies a fade
     * transition on the hosting activity.
     */
    fun openNoval() {
        ReadActivity.startActivity(context, mCollBookBean!!)
        this.activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }
}
