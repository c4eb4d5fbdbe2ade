/*
 * Shows one bookstore tab as a RecyclerView list. Its header holds a banner carousel, a category
 * grid and a scrolling notice bar, and its body holds the book-type sections from NormalAdapter.
 * Only when the "pos" argument is "0" does it add a footer with last-read and membership entries.
 * init builds the views, wires the click routing and creates a BookStorePresenter whose
 * BookStoreControl callbacks fill those views. initData, run at the end of init, on
 * pull-to-refresh and on reconnect, sends the requests whose answers come back through those
 * callbacks. A floating tip image (iv_tip_perfect) pulses to invite the user either to complete
 * their profile (first tab) or to open a random "just looking" novel (other tabs).
 */
package com.welrenor.duomiread.mvp.bookstore.index.normal

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator.INFINITE
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.mvp.MvpPresenter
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
import com.gongwen.marqueen.util.OnItemClickListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tyky.hcstreet.mvp.main.IndexNoticeHolderViewAdapter
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.BookRecordBean
import com.welrenor.duomiread.model.bean.CollBookBean
import com.welrenor.duomiread.model.bean.CustomizedNovalParam
import com.welrenor.duomiread.model.bean.GuestLikeBean
import com.welrenor.duomiread.model.bean.IndexCategoryBean
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.model.bean.LastReadBean
import com.welrenor.duomiread.model.bean.NovelDetailBean
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.bookstore.booklist.BookListActivity
import com.welrenor.duomiread.mvp.bookstore.category.CategoryActivity
import com.welrenor.duomiread.mvp.bookstore.index.CategoryAdapter
import com.welrenor.duomiread.mvp.bookstore.recommend.BookListCenterActivity
import com.welrenor.duomiread.mvp.bookstore.recommend.RecommendBookListActivity
import com.welrenor.duomiread.mvp.dialog.PerfectTipDialog
import com.welrenor.duomiread.mvp.discovery_new.event.Invite2BookActivity
import com.welrenor.duomiread.mvp.message.model.MsgModel
import com.welrenor.duomiread.mvp.mine.editinfo.EditInfoActivity
import com.welrenor.duomiread.mvp.mine.recharge.RechargeActivity
import com.welrenor.duomiread.mvp.mine.vip.VipActivity
import com.welrenor.duomiread.mvp.mine.vip.VipExclusiveActivity
import com.welrenor.duomiread.mvp.mine.welfare.WelfareCenterActivity
import com.welrenor.duomiread.mvp.read.RandomReadActivity
import com.welrenor.duomiread.mvp.read.ReadActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity

import kotlinx.android.synthetic.main.index_tab_fragment.*

import org.greenrobot.eventbus.EventBus

/**
 * Also receives banner taps, because it is registered on the LoopLayout as its
 * OnBannerItemClickListener.
 */
class NormalFragment : BaseAppCompatFragment(),OnBannerItemClickListener {


    private var presenter: BookStorePresenter? = null

    override fun getPresenter(): MvpPresenter? {
        return presenter;
    }

  /**
   * When connectivity returns, autoRefresh runs the refresh header, whose OnRefreshListener (set
   * at the end of init) calls initData again.
   */
  override fun onConnect(isConnect: Boolean) {
        if (isConnect) {
            refreshLayout.autoRefresh()
        }
    }

    private var adapterCategory: CategoryAdapter? = null


    private var adapterIndex: NormalAdapter? = null

    var  HeaderIndex:List<Int>? = emptyList()



    /**
     * Views, adapters and the presenter must exist before the closing initData call, because the
     * presenter's callbacks write straight into loopLayout, adapterIndex, recyclerViewHead and the
     * footer views.
     */
    override fun init() {
        super.init()
        stopLoadingAnima()

        // Only the exact typeId "65" counts as the boys' channel; a missing argument or any other
        // id gives false.
        val isBoy = "65"== arguments?.getString("typeId")

        recyclerView.run {

            adapterIndex = NormalAdapter(isBoy, this, null)
            adapterIndex?.run {



                        // Only the "more" button of a section is handled; the item at that
                        // position is taken to be a DicType, and its name and typeId open the full
                        // list.
                        setOnItemChildClickListener { adapter, view, position ->


                            when (view.id) {

                                R.id.checkMore -> {
                                    (adapter.data[position] as IndexTabBean.Lists.DicType).run {
                                        // 跳转到 更多
                                        BookListActivity.startActivity(this@NormalFragment.context,nmae,typeId,false)
                                    }
                                }

                            }
                        }





                // The header is inflated without a parent and kept in a field, so the banner,
                // marquee and category grid are looked up from it rather than from the fragment
                // layout.
                head = LayoutInflater.from(activity).inflate(R.layout.normal_head_layouts, null)
                loopLayout = head?.findViewById(R.id.loopLayout)
                ll_marquee = head?.findViewById(R.id.ll_marquee)
                loopLayout!!.run {
                    val banner = this
                    banner.setLoop_ms(5000)//循环播放时间间隔
                    banner.setLoop_duration(400)//循环播放动画时间间隔
                    banner.setScaleAnimation(false)//不使用缩放动画
                    banner.setLoop_style(LoopStyle.Empty)//指示器样式为空(不显示指示器)
                    banner.setIndicatorLocation(IndicatorLocation.Right)//指示器位置为右边
                    banner.initializeData(activity) //初始化数据

                    // Every banner item is built in showIndexTab from an IndexTabBean.Slider,
                    // which is why the payload can be cast back here; images get rounded corners
                    // of radius 50.
                    banner.setOnLoadImageViewListener(object : OnDefaultImageViewLoader() {
                        override fun onLoadImageView(IV: ImageView?, obj: Any?) {
                            val slider = obj as IndexTabBean.Slider
                           Glide.with(this@NormalFragment.view!!.context)
                                    .load(slider.imgUrl)
                                    .apply(RequestOptions.bitmapTransform(RoundedCorners(50)))
                                    .into(IV!!)

                        }

                    })
                    banner.setOnBannerItemClickListener(this@NormalFragment);
                }

                addHeaderView(head)//添加头部布局
                println("head.height: ${head?.height}")


                recyclerViewHead = head?.findViewById(R.id.recyclerViewHead)

                adapterCategory = CategoryAdapter(null, recyclerViewHead)

                adapterCategory?.run {
                    // The category type string picks the target: "1" opens the category screen
                    // with the same boys flag, "2" VIP, "3" curated lists, "4" the welfare center,
                    // "5" a book list for that category's dicTypeId. Any other value does nothing.
                    setOnItemClickListener { adapter, view, position ->
                        (adapter.data[position] as IndexCategoryBean).let {

                            when(it.type)
                            {
                                "1" ->{
                                    this@NormalFragment.run {
                                        startActivity(Intent(activity, CategoryActivity::class.java).apply {
                                            putExtra("IsBOY", "65"== arguments?.getString("typeId"))
                                        })
                                    }
                                }
                                "2" ->{
                                    this@NormalFragment.run {
                                        nextActivity(VipExclusiveActivity::class.java) //VIP专享
                                    }
                                }
                                "3" ->{
                                    this@NormalFragment.run {
                                        nextActivity(BookListCenterActivity::class.java) //精品推荐
                                    }
                                }
                                "4" ->{
                                    this@NormalFragment.run {
                                        nextActivity(WelfareCenterActivity::class.java) //福利中心
                                    }
                                }
                                "5" ->{
                                    BookListActivity.startActivity(activity,it.name,it.dicTypeId,false)

                                }

                            }
                        }


                    }
                }



                // The footer exists only on the first tab, so on other tabs every footer field
                // stays null and the null-safe calls in onLastReadResult and showFoot do nothing.
                if("0" == arguments?.getString("pos")){
                    foot = LayoutInflater.from(activity).inflate(R.layout.normal_foot_layout, null)
                    rl_bug_now = foot?.findViewById(R.id.rl_bug_now)
                    rl_read_now = foot?.findViewById(R.id.rl_read_now)
                    tv_welcome_tip = foot?.findViewById(R.id.tv_welcome_tip)
                    tv_bug_tip = foot?.findViewById(R.id.tv_bug_tip)
                    tv_novel_title = foot?.findViewById(R.id.tv_novel_title)
                    tv_category_bottom = foot?.findViewById(R.id.tv_category_bottom)
                    iv_novel_img = foot?.findViewById(R.id.iv_novel_img)
                    // A guest is sent to login first; a logged-in user goes straight to the VIP
                    // screen.
                    rl_bug_now?.run {
                        setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                if (!AccountHelper.isLogin()) {
                                    nextActivity(LoginActivity::class.java)
                                } else {
                                    nextActivity(VipActivity::class.java)
                                }
                            }
                        })
                    }

                    addFooterView(foot)
                }

            }

            // The category adapter starts with no data; showIndexTab supplies the items and the
            // layout manager later.
            recyclerViewHead?.run {
                    adapter = adapterCategory
            }



        }

        // The main list gets a vertical LinearLayoutManager; its header and footer were already
        // attached to adapterIndex above.
        recyclerView?.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = adapterIndex
        }


        // 首页头部滚动消息通知
        marqueeView = head?.findViewById<MarqueeView<View,MsgModel>>(R.id.marqueeView)
        mIndexNoticeHolderViewAdapter = IndexNoticeHolderViewAdapter(context)


        marqueeView?.run {

            setMarqueeFactory(mIndexNoticeHolderViewAdapter)

            // The tapped position indexes noticeMsgList, the same list whose copy was handed to
            // the marquee adapter, so both stay in step. Types 1 to 6 open a book, post a discover
            // event on EventBus, open recharge, open VIP, open a recommended list or open an
            // invite, and recharge and VIP redirect guests to login.
            setOnItemClickListener(object : OnItemClickListener<View, MsgModel> {
                override fun onItemClickListener(mView: View?, model: MsgModel?, position: Int) {
                    when( noticeMsgList[position].type) {
                    1 ->{
                        BookDetailActivity.startActivity(activity
                        ,noticeMsgList[position].sourceId.toString())

                    } // 书籍详情 sourceId--书籍Id
                    2 ->{
                        EventBus.getDefault()
                            .post(CommonConstants.GOTODISCOVER)
                    }// 发现--搜索
                    3 ->{
                        if (AccountHelper.isLogin()) {
                            nextActivity(RechargeActivity::class.java)                                    } else {
                            nextActivity(LoginActivity::class.java)
                        }

                    }// 充值
                    4 ->{
                        if (AccountHelper.isLogin()) {
                            nextActivity(VipActivity::class.java)                                    } else {
                            nextActivity(LoginActivity::class.java)
                        }

                    }// 成为VIP
                    5->{
                        RecommendBookListActivity.startActivity(context, noticeMsgList[position].sourceId.toString())
                    } // 推荐书单详情  sourceId--书单Id
                    6->{
                        Invite2BookActivity.startActivity(context, noticeMsgList[position].sourceId.toString())
                    } // 邀请  sourceId--分享的邀请码
                    }
                }
            })
        }

        // Each override below is a presenter callback that runs after a request made in initData,
        // showFoot or a click handler.
        presenter = BookStorePresenter(object : BookStoreControl(this) {

            @SuppressLint("CheckResult")
            override fun showIndexTab(value: IndexTabBean?) {
                // The refresh spinner is stopped first, so it ends even when the result is null.
                refreshLayout.finishRefresh()
                stopLoadingAnima()

                HeaderIndex = value?.headerIndex

                loopLayout!!.run {


                    // The banner list is rebuilt from scratch on each result, so a refresh
                    // replaces old slides instead of adding to them.
                    bannerInfos = ArrayList()


                    for (slider in value?.sliders ?: emptyList()) {

                        bannerInfos!!.add(BannerInfo<Any>(slider!!,""))
                    }

                    // 没有轮播图时不再继续处理
                    if (bannerInfos!!.size == 0) return@run
                    // Reached only when at least one slider exists. The early return above leaves
                    // only this block, so header categories and the book list are still
                    // filled when there are no sliders.
                    setLoopData(bannerInfos)
                    startLoop()
                }
                // A null result still ran the banner step above, leaving bannerInfos empty; the
                // list then shows its no-data view.
                if (value == null) {
                    adapterIndex?.showNoDataView()
                }


                // An empty or missing headerTypes list hides the category grid. Any other case
                // falls through to the sizing branch.
                if((value?.headerTypes?.size ?: 0) == 0)
                {
                    recyclerViewHead?.visibility = View.GONE
                }else{
                    recyclerViewHead?.run {
                        recyclerViewHead?.visibility = View.VISIBLE
                        setHasFixedSize(true)

                        // Up to five category entries share one row, each getting its own column,
                        // so 3 entries give 3 columns. More than five wrap at 4 per row, so 7
                        // entries give a row of 4 and a row of 3. Zero cannot reach here, so the
                        // span count is never 0.
                        val size = value?.headerTypes?.size!!
                        layoutManager = if (size > 5) {
                            GridLayoutManager(context, 4)
                        } else {
                            GridLayoutManager(context, size)
                        }
                    }
                    adapterCategory?.run{
                        setNewData(value?.headerTypes)
                    }

                }

                // Replaces the section list; a null list is passed on as is.
                adapterIndex?.run {
                    setNewData(value?.list?.dicTypeList)
                }
            }
            override fun indexFail() {
                refreshLayout.finishRefresh()
                baseFragmentEmptyLayout?.run {
                    setBackground(R.color.split_bg_color)
                    showNetWorkError(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            initData()
                        }

                    })
                }

            }

            @SuppressLint("CheckResult")
            override fun showGuessYoulike(value: GuestLikeBean) {
                // The guess-you-like block is tagged with item type 1003 and added at index count,
                // which is after the last existing section.
                value.type = 1003

                val count = adapterIndex?.data?.size
                if (count != null) {
                    adapterIndex?.addData(count, value)
                }

            }

            //消息通知
            override fun onNoticeResult(result: List<MsgModel>){
                // An empty notice list hides the whole marquee row and leaves the previous
                // noticeMsgList untouched.
                if(result.isEmpty())
                {
                    ll_marquee?.visibility = View.GONE
                    return
                }
                // 对Marqueeview参数赋值
                ll_marquee?.visibility = View.VISIBLE
                noticeMsgList.clear()
                noticeMsgList.addAll(result)
                // The marquee adapter receives a copy, so later clears of noticeMsgList do not
                // change what it holds.
                mIndexNoticeHolderViewAdapter?.setData(noticeMsgList.toList())
                marqueeView?.run {
                    startFlipping()
                }
            }

            // The list is kept so the tip's click handler can read its first entry; the tip is
            // shown only when the list has entries.
            override fun  showJustLookingBean(value: List<CustomizedNovalParam>){
                    justLookList = value
                    if(value.size > 0){
                        iv_tip_perfect.run {
                            visibility = View.VISIBLE
                        }


                        // 创建动画

                        val scaleIvXAnimotor = ObjectAnimator.ofFloat(iv_tip_perfect, "scaleX", 1.0f, 0.8f, 1.0f);
                        // Both axes scale 1.0 to 0.8 and back over 1500 ms and repeat forever, so
                        // the set runs until it is cancelled.
                        val scaleIvYAnimotor = ObjectAnimator.ofFloat(iv_tip_perfect, "scaleY", 1.0f, 0.8f, 1.0f);


                        var animYes = AnimatorSet()

                        // 组装动画
                        val animList = ArrayList<Animator>()
                        scaleIvXAnimotor.setDuration(1500)
                        scaleIvXAnimotor.setRepeatCount(INFINITE)
                        scaleIvYAnimotor.setDuration(1500)
                        scaleIvYAnimotor.setRepeatCount(INFINITE)

                        animList.add(scaleIvXAnimotor)
                        animList.add(scaleIvYAnimotor)

                        animYes.playTogether(animList)
                        // Any earlier pulse is cancelled before it is replaced, so at most one
                        // animator set drives the tip at a time.
                        tipAnim?.cancel()
                        tipAnim = animYes
                        animYes.start()

                    }else{
                        iv_tip_perfect.run {
                            visibility = View.GONE
                        }
                    }

            }

            // This result comes from the tip click on non-first tabs; a fresh reading record is
            // saved for that novel with values 1 and 0 before the random reader opens.
            override fun showNoveDetail(value: NovelDetailBean?) {
                   mCollBookBean = value?.collBook
                    BookRepository.getInstance().saveBookRecord(BookRecordBean(value?.novelId,1,0))
                    // The ids are joined with dots and the trailing dot is trimmed, so ids "a" and
                    // "b" become "a.b." and then "a.b".
                    var strNovelIds : String = "";
                    justLookList?.let {
                        for(bookOne in it){
                            strNovelIds = strNovelIds + bookOne.novelId +"."
                        }
                    }
                    strNovelIds = strNovelIds.trimEnd('.')
                      println(strNovelIds)
                    RandomReadActivity.startActivity(context, mCollBookBean!!, strNovelIds)
                    // The shuffled copy means the next tip tap, which reads element 0, will
                    // usually ask for a different novel.
                    justLookList = justLookList?.shuffled()
            }

            //历史阅读小说信息显示
            override fun onLastReadResult(value: LastReadBean){
                    // An isVip value of 1 switches the footer from the buy panel to the
                    // continue-reading panel; every other value shows the buy panel and its tip
                    // text.
                    if(value.isVip==1){
                        rl_bug_now?.run {
                            visibility = View.GONE
                        }
                        rl_read_now?.run {
                            visibility = View.VISIBLE
                        }
                       if(value.lately?.novelId!=null) {
                           tv_novel_title?.run {
                               text = value.lately?.novelName
                           }

                           tv_category_bottom?.run {
                               text = "上次阅读到第 ${value.lately?.sectionNo} 章"
                           }
                           // A local record is written only when none exists, so progress already
                           // stored on the device is kept instead of being replaced by the
                           // server's section number.
                           var localRecordBook = BookRepository.getInstance().getBookRecord(value.lately?.novelId)
                           if (localRecordBook == null) {

                               BookRepository.getInstance().saveBookRecord(BookRecordBean(value.lately?.novelId, value.lately?.sectionNo!!, 0))
                           }
                           // The click handler holds this result's novel id and hands it to the
                           // fragment's own gotoRead(String), not the callback of the same name.
                           rl_read_now?.setOnClickListener(object : View.OnClickListener {
                               override fun onClick(v: View?) {
                                   this@NormalFragment.gotoRead(value.lately?.novelId)
                               }

                           })
                       }
                        ImageLoadUtils.loadImageWithRound(activity as Context ,value.lately?.imgUrl, iv_novel_img)
                    }else{
                        rl_bug_now?.run {
                            visibility = View.VISIBLE
                        }
                        rl_read_now?.run {
                            visibility = View.GONE
                        }
                        tv_welcome_tip?.run {
                            visibility = View.GONE
                        }
                        tv_bug_tip?.run {
                            visibility = View.VISIBLE
                        }
                    }

            }

            // Called with the fetched novel when it was not in the local repository; openNoval
            // then needs collBook to be non-null.
            override fun gotoRead(value: NovelDetailBean?) {
                mCollBookBean = value?.collBook
                openNoval()
            }

             // The server answers with a string; only "0" shows the tip.
             override fun IsDisplay(value: String){
                 if(value == "0"){
                      showPerfectTip(true)
                 }else{
                      showPerfectTip(false)
                 }
            }
        })
        // On the first tab the tip opens the profile dialog; on other tabs it opens a "just
        // looking" novel.
        if(("0" == arguments?.getString("pos") ?: "")) {
            iv_tip_perfect.run {
                setBackgroundResource(R.drawable.tip_perfect)
            }

            iv_tip_perfect.setOnClickListener {
                if (activity != null) {
                    // The first lambda completes the profile; a guest goes to login with
                    // needTurn2Edit set. The second lambda declines.
                    val perfectTipDialog = PerfectTipDialog(activity!!, {
                        //完善
                        if (AccountHelper.isLogin()) {
                            nextActivity(EditInfoActivity::class.java)
                        } else {
                            startActivity(Intent(activity, LoginActivity::class.java).apply {
                                putExtra("needTurn2Edit", true)
                            })
                        }
                    }, {
                        showPerfectTip(false)
                        // Declining hides the tip and sets show_perfect_tip_time to now plus 7
                        // days (604,800,000 ms). refuse_time goes from "1" to "2", and any other
                        // value becomes "1". Once it is "2", showFoot stops offering the tip.
                        SPUtils.putLong("show_perfect_tip_time", System.currentTimeMillis() + 86400000 * 7);
                        //1 "暂不完善"
                        //2 "不再提示"
                        if ("1" == SPUtils.getString("refuse_time", "0")) {
                            SPUtils.putString("refuse_time", "2")
                        } else {
                            SPUtils.putString("refuse_time", "1")
                        }
                    })
                    perfectTipDialog.show()
                }
            }
            showFoot()
        }else{
            iv_tip_perfect.run {
                setOnClickListener{
                        // Requests details of the first novel in justLookList; the answer arrives
                        // in showNoveDetail.
                        val strIds = justLookList?.get(0)?.novelId;
                        this@NormalFragment.presenter?.getNovelDetails(strIds)
                }
            }

        }
        // A pull-to-refresh reloads all of the tab's data through initData.
        refreshLayout.run {
            setOnRefreshListener(object :
                OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    initData()
                }
            })
           
        }
        // The first load runs only after the presenter and every click handler are in place.
        initData()
    }

    /**
     * Requests the tab's sections by typeId with -1 as the second argument, the tab's notices, and
     * the "just looking" list on tabs other than the first.
     */
    fun initData(){

        presenter?.indexType(this@NormalFragment.arguments?.getString("typeId"), -1)

        //消息通知
        val number = (Integer.parseInt(this@NormalFragment.arguments?.getString("pos") ?: "0") + 1).toString()
        // Notice pages are numbered from 1 while pos counts from 0, so pos "2" asks for notices
        // "3"; a missing pos counts as "0", and a non-numeric one makes parseInt throw.
        presenter?.getNoticeList(number)
        // The "just looking" type is 1 for typeId "65" and 2 for every other typeId.
        if ("0" != (this@NormalFragment.arguments?.getString("pos") ?: "")) {
            // 不是首页
            presenter?.getJustLooking((if ("65" == (this@NormalFragment.arguments?.getString("typeId") ?: "")) 1 else 2))
        }
    }

    /**
     * bannerInfos is null until the first index result, so the carousel is not started before data
     * exists, nor when there are no slides.
     */
    override fun onStart() {
        super.onStart()

            bannerInfos?.let {
            if (it.size == 0) return
            loopLayout!!.startLoop()
        }
    }

    override fun onResume() {
        super.onResume()
        println("onResume")
        if("0" == arguments?.getString("pos")){
            println("onResume - NormalFragment")
            showFoot()
        }
    }
    /**
     * Refreshes the first-tab footer and tip; it runs from init and from every onResume on that
     * tab.
     */
    private fun showFoot(){

        if(AccountHelper.isLogin()) {

            // Logged-in users wait 500 ms, then fetch last-read data and ask the server whether to
            // show the tip; that call is skipped when refuse_time is "2" or
            // FastUtils.showPerfectTip() returns false.
            Handler().postDelayed({


                presenter?.getLastRead()
                  if ("2" != SPUtils.getString("refuse_time", "0") && FastUtils.showPerfectTip()) {

                    presenter?.IsDisplay()

                }

                   }, 500)
        }else{
            // 游客
            if("2" != SPUtils.getString("refuse_time", "0") && FastUtils.showPerfectTip()){
               // A guest gets the tip decided locally, with the same refuse_time and FastUtils
               // checks but no server call.
               showPerfectTip(true)
            }
            rl_bug_now?.run {
                visibility = View.VISIBLE
            }
            rl_read_now?.run {
                visibility = View.GONE
            }
            tv_welcome_tip?.run {
                visibility = View.VISIBLE
            }
            tv_bug_tip?.run {
                visibility = View.GONE
            }

        }
    }
     /**
      * true shows the tip and (re)starts the endless pulse; false cancels the pulse and hides the
      * tip.
      */
     fun showPerfectTip(isNeed:Boolean){
        if( isNeed){
            println("isNeed -----------")
            iv_tip_perfect.run {
                visibility = View.VISIBLE
            }

            // 创建动画

            val scaleIvXAnimotor = ObjectAnimator.ofFloat(iv_tip_perfect, "scaleX", 1.0f, 0.8f, 1.0f);
            val scaleIvYAnimotor = ObjectAnimator.ofFloat(iv_tip_perfect, "scaleY", 1.0f, 0.8f, 1.0f);


            var animYes = AnimatorSet()

            // 组装动画
            val animList = ArrayList<Animator>()
            scaleIvXAnimotor.setDuration(1500)
            scaleIvXAnimotor.setRepeatCount(INFINITE)
            scaleIvYAnimotor.setDuration(1500)
            scaleIvYAnimotor.setRepeatCount(INFINITE)

            animList.add(scaleIvXAnimotor)
            animList.add(scaleIvYAnimotor)

            animYes.playTogether(animList)
            // The old set is cancelled first, because a second endless set on the same view would
            // keep running unreferenced.
            tipAnim?.cancel()
            tipAnim = animYes
            animYes.start()

        }else{
            // The pulse is cancelled before hiding, so it does not keep animating an invisible
            // view.
            tipAnim?.cancel()
            iv_tip_perfect.run {
                visibility = View.GONE
            }

        }
    }
    /**
     * Mirrors onStart: the carousel is paused only when slides were loaded.
     */
    override fun onStop() {
        super.onStop()

        bannerInfos?.run {
            if (size == 0) return

          loopLayout!!.stopLoop()
        }
    }

    /**
     * The endless pulse holds iv_tip_perfect, so it is cancelled and dropped before the view is
     * torn down.
     */
    override fun onDestroyView() {
        tipAnim?.cancel()
        tipAnim = null
        super.onDestroyView()
    }

    //需要单本小说数据源来开启阅读
    private var mCollBookBean: CollBookBean? = null;

    override fun getLayoutId(): Int {
        return R.layout.index_tab_fragment
    }

    /**
     * Set by showJustLookingBean and reshuffled after each random read; it stays null on the first
     * tab because initData does not request it there.
     */
    var justLookList: List<CustomizedNovalParam>? = null;

    // 首页头部滚动消息通知
    var marqueeView: MarqueeView<View, MsgModel>? = null;
    var ll_marquee: LinearLayout? = null;
    /**
     * The single source for marquee taps; it is only replaced in onNoticeResult when a non-empty
     * result arrives.
     */
    val noticeMsgList: MutableList<MsgModel> = mutableListOf()
    var mIndexNoticeHolderViewAdapter: IndexNoticeHolderViewAdapter? = null;

    private var head: View? = null;

    // 首页容错页面
    private var foot : View? =null
    private var rl_bug_now : RelativeLayout? = null
    private var rl_read_now:RelativeLayout? = null
    private var tv_welcome_tip :TextView? = null
    private var tv_bug_tip : TextView? = null
    private var tv_novel_title : TextView? = null
    private var tv_category_bottom:TextView? = null
    private var iv_novel_img :ImageView? = null

    private var recyclerViewHead: RecyclerView? = null

    private var loopLayout: LoopLayout? = null

    /**
     * Built by showIndexTab and also checked by onStart and onStop; null means no index result has
     * arrived yet.
     */
    private var bannerInfos: ArrayList<BannerInfo<Any>>? = null

    /**
     * Holds the current pulse so that showPerfectTip, showJustLookingBean and onDestroyView can
     * cancel it.
     */
    private var tipAnim: AnimatorSet? = null

    /**
     * sliderType "2" opens a recommended list, and every other value opens book details; in both
     * cases novelId is passed as the id.
     */
    override fun onBannerClick(position: Int, banner: ArrayList<BannerInfo<Any>>?) {


        val slider = banner!![position].data as IndexTabBean.Slider
        // 1 - 小说 ， 2 - 推荐列表
        if(slider.sliderType=="2"){
            RecommendBookListActivity.startActivity(context,slider.novelId)
        }else{
            BookDetailActivity.startActivity(context, slider.novelId)
        }


    }

    /**
     * 进入阅读界面
     */
    fun gotoRead(novelId: String?) {
        // A book found in the local repository is marked non-local and opened at once; otherwise
        // the presenter's getNovelDetails2open is asked to fetch it.
        mCollBookBean = BookRepository.getInstance().getCollBook(novelId)
        if (mCollBookBean != null) {
            mCollBookBean?.run {
                isLocal = false
            }
        }

        if(mCollBookBean!=null){
            openNoval()
        }else{
            presenter?.getNovelDetails2open(novelId)
        }
  }

    /**
     * 开启 自定义的阅读
     */
    fun openNoval() {
        // mCollBookBean must be set before this call; the activity then swaps screens with a fade
        // in and out.
        ReadActivity.startActivity(context, mCollBookBean!!)

        activity?.run {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }

    }
}
