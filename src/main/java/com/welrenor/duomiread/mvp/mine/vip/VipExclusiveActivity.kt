/*
 * Shows a VIP-exclusive area: a looping banner, a horizontal book row, two book-list cards, a
 * cover image, and tabbed recommendations in a three-column grid. initData wires the views and
 * adapters, builds a MinePresenter around an anonymous MineControl, and finally requests the area
 * settings. Results come back through the overridden showVipAreaSettings and showAccountInfo. The
 * settings list is read by position: entry 0 feeds the banner, 1 the horizontal row, 2 the two
 * book-list cards, 3 the cover, and 4 onward the tabs. dataList and position are shared by the tab
 * listener, the change-book button and the settings callback.
 */
package com.welrenor.duomiread.mvp.mine.vip

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.ListUtils
import com.zennorex.appbase.utils.StatusBarUtil
import com.zennorex.appbase.view.banner.loopLayout.IndicatorLocation
import com.zennorex.appbase.view.banner.loopLayout.LoopStyle
import com.zennorex.appbase.view.banner.loopLayout.OnDefaultImageViewLoader
import com.zennorex.appbase.view.banner.loopLayout.bean.BannerInfo
import com.zennorex.appbase.view.banner.loopLayout.listener.OnBannerItemClickListener
import com.bumptech.glide.Glide
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.model.bean.TabEntity
import com.welrenor.duomiread.model.bean.VipAreaBean
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.bookstore.index.CategoryBottomAdapter
import com.welrenor.duomiread.mvp.bookstore.index.CategoryMidAdapter
import com.welrenor.duomiread.mvp.bookstore.recommend.BookListCenterActivity
import com.welrenor.duomiread.mvp.bookstore.recommend.RecommendBookListActivity
import com.welrenor.duomiread.mvp.mine.MineControl
import com.welrenor.duomiread.mvp.mine.MinePresenter
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import kotlinx.android.synthetic.main.activity_vip_exclusive.*

import java.util.ArrayList

/**
 * Implements OnBannerItemClickListener so that banner taps land in onBannerClick.
 */
class VipExclusiveActivity : BaseActivity(), OnBannerItemClickListener {
    /**
     * Tab titles are appended in the same order as dataList, so tab index i selects dataList[i].
     */
    val mTabEntities = ArrayList<CustomTabEntity>()
    var adapterMid: CategoryMidAdapter? = null
    var adapterRecommend: CategoryBottomAdapter? = null
    /**
     * Stays null until initData builds it, and getPresenter returns it.
     */
    private var presenter: MinePresenter? = null
    var bannerInfos: ArrayList<BannerInfo<Any>>? = null
    /**
     * Holds one flattened novel list per tab, built from settings entries 4 and later.
     */
    var dataList: ArrayList<ArrayList<IndexTabBean.Lists.DicType.Novel>>? = null
    /**
     * Index of the selected tab, starting at 0; onTabSelect updates it, and the change-book button
     * and settings callback read it.
     */
    var position = 0

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    /**
     * The adapters are created before getVipAreaSettings runs at the end, so the callback finds
     * them non-null.
     */
    override fun initData() {
        super.initData()
        StatusBarUtil.setStatusBarDarkTheme(this, false)
        titlenameTv.text = "畅读卡专享"
        layout_back.setOnClickListener { onBackPressed() }
        val view = object : MineControl(this) {
            @SuppressLint("SetTextI18n")
            override fun showVipAreaSettings(bean: MutableList<VipAreaBean>) {
                // Each detail of entry 0 is wrapped in a BannerInfo whose data is the detail
                // itself, which the image loader later casts back. Because apply is inline, the
                // return on an empty list leaves showVipAreaSettings entirely, so nothing below
                // gets filled.
                loopLayout.apply {
                    bannerInfos = ArrayList()
                    for (e in bean[0]?.details!!) {
                        bannerInfos?.add(BannerInfo(e!!, ""))
                    }
                    if (bannerInfos!!.size == 0) return
                    setLoopData(bannerInfos)
                    startLoop()
                }
                typeTv.text = bean[1]?.name
                // The novel lists of every entry-1 detail are joined into one list for the
                // horizontal row.
                val novelList = ArrayList<IndexTabBean.Lists.DicType.Novel>()
                bean[1]?.details?.forEach {
                    novelList.addAll(it?.novelList!!)
                }
                if (adapterMid != null) adapterMid?.showMultiPage(novelList, 1)
                typeTv1.text = bean[2]?.name
                // Each book-list card needs entry 2 to have at least two details, each with at
                // least three novels for its three cover images; fewer throws.
                tv_bookListName.text = bean[2].details!![0]!!.bookListName
                tv_bookListDesp.text = bean[2].details!![0]!!.describe
                tv_read_count.text = bean[2].details!![0]!!.viewCount + "次"
                tv_share_count.text = bean[2].details!![0]!!.shareCount + "次"

                ImageLoadUtils.loadImage(this@VipExclusiveActivity, bean[2].details!![0]!!.novelList!![0].imgUrl, iv_book1)
                ImageLoadUtils.loadImage(this@VipExclusiveActivity, bean[2].details!![0]!!.novelList!![1].imgUrl, iv_book2)
                ImageLoadUtils.loadImage(this@VipExclusiveActivity, bean[2].details!![0]!!.novelList!![2].imgUrl, iv_book3)

                tv_bookListName1.text = bean[2].details!![1]!!.bookListName
                tv_bookListDesp1.text = bean[2].details!![1]!!.describe
                tv_read_count1.text = bean[2].details!![1]!!.viewCount + "次"
                tv_share_count1.text = bean[2].details!![1]!!.shareCount + "次"

                ImageLoadUtils.loadImage(this@VipExclusiveActivity, bean[2].details!![1]!!.novelList!![0].imgUrl, iv_book4)
                ImageLoadUtils.loadImage(this@VipExclusiveActivity, bean[2].details!![1]!!.novelList!![1].imgUrl, iv_book5)
                ImageLoadUtils.loadImage(this@VipExclusiveActivity, bean[2].details!![1]!!.novelList!![2].imgUrl, iv_book6)
                // Each card opens RecommendBookListActivity with that card's sorcesId.
                rl_booklist1.setOnClickListener {
                    RecommendBookListActivity.startActivity(this@VipExclusiveActivity, bean[2].details!![0]!!.sorcesId)
                }
                rl_booklist2.setOnClickListener {
                    RecommendBookListActivity.startActivity(this@VipExclusiveActivity, bean[2].details!![1]!!.sorcesId)
                }
                // The cover image comes from the first detail of entry 3.
                ImageLoadUtils.loadImage(this@VipExclusiveActivity, bean[3].details!![0]!!.imgUrl, iv_book_list_cover)
                dataList = ArrayList()
                // Each entry from index 4 on becomes one tab. For example, with 7 entries, entries
                // 4, 5 and 6 become tabs 0, 1 and 2 and dataList slots 0, 1 and 2.
                for (i in 4 until bean.size) {
                    mTabEntities.add(TabEntity(bean[i].name!!, 0, 0))
                    var novelList = ArrayList<IndexTabBean.Lists.DicType.Novel>()
                    bean[i].details!!.forEach {
                        novelList.addAll(it?.novelList!!)
                    }
                    dataList?.add(novelList)
                    println("novelList.size" + novelList.size)
                }

                tabLayout.setTabData(mTabEntities)
                // Fills the grid for the current tab from ListUtils.getListUnique3 with argument
                // 6.
                if (adapterRecommend != null) {
                    adapterRecommend?.setNewData(ListUtils.getListUnique3(dataList!![position], 6))
                }
            }

            @SuppressLint("SetTextI18n")
            override fun showAccountInfo(bean: AccountInfoBean?) {
                // Only vipType values 0 through 5 change the views. A nonzero type shows the renew
                // text, the end time and the gold card background. Type 0 shows the open-for-10
                // text. For example, vipType 3 takes the renew branch, while null or 6 leaves the
                // views untouched.
                var vipType: Int? = null
                if (null != bean) {
                    vipType = bean?.vipType
                }
                if (vipType != null && vipType == 0 || vipType != null && vipType == 1 || vipType != null && vipType == 2 || vipType != null && vipType == 3 || vipType != null && vipType == 4 || vipType != null && vipType == 5) {
                    if (bean?.vipType!! != 0) {
                        tv_open_vip.text = "立即续费"
                        tv_vip_state.text = "可畅读至: ${bean?.vipEndTime}"
                        rl_bug_now.setBackgroundResource(R.drawable.vip_card_gold)
                        tv_open_vip.setBackgroundResource(R.drawable.yj_34312e_17)
                    } else {
                        tv_open_vip.text = "10元开通"
                    }
                }
            }

        }
        presenter = MinePresenter(view)
        // The middle row scrolls horizontally. Tapping an item opens the book detail for that
        // novel's novelId.
        recyclerViewMid.setHasFixedSize(true)
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerViewMid.layoutManager = manager
        adapterMid = CategoryMidAdapter(null, recyclerViewMid)
        adapterMid?.setOnItemClickListener { adapter, view, position -> BookDetailActivity.startActivity(this@VipExclusiveActivity, (adapter.data[position] as IndexTabBean.Lists.DicType.Novel).novelId) }
        recyclerViewMid.adapter = adapterMid

        //初始化轮播组件banner
        loopLayout.loop_ms = 5000
        loopLayout.loop_duration = 400
        loopLayout.setScaleAnimation(false)
        loopLayout.loop_style = LoopStyle.Empty
        loopLayout.indicatorLocation = IndicatorLocation.Right
        loopLayout.initializeData(this)
        loopLayout.setOnLoadImageViewListener(object : OnDefaultImageViewLoader() {

            override fun onLoadImageView(imageView: ImageView?, parameter: Any?) {
                val detail = parameter as VipAreaBean.Detail
                Glide.with(this@VipExclusiveActivity.getView()!!.context).load(detail.imgUrl).into(imageView!!)
            }

            override fun createImageView(context: Context?, isScaleAnimation: Boolean): View {
                return LayoutInflater.from(context).inflate(R.layout.looplayout_banner_item1, null, false)
            }
        })
        loopLayout.setOnBannerItemClickListener(this)
        // The toolbar and title start fully transparent. mutate keeps the alpha change on this
        // drawable instead of its shared constant state.
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.background.mutate().alpha = 0
        titlenameTv.alpha = 0f
        val endOffset = resources.getDimension(R.dimen.sx_dp200)
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY <= 0) {   //设置标题的背景颜色
                toolbar.background.mutate().alpha = 0
                //设置Toolbar上的标题颜色
                titlenameTv.alpha = 0f
            } else if (scrollY > 0 && scrollY < endOffset) { //滑动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
                // Alpha grows linearly up to endOffset. For example, with endOffset 200 and
                // scrollY 100, the scale is 0.5 and the background alpha is round(127.5) = 128.
                val scale = scrollY / endOffset
                val alpha = Math.round((scrollY / endOffset * 255).toDouble()).toInt()
                toolbar.background.mutate().alpha = alpha
                titlenameTv.alpha = scale
            } else if (scrollY >= endOffset) {
                toolbar.background.mutate().alpha = 255
                //设置Toolbar上的标题颜色
                titlenameTv.alpha = 1f
            }
        })
        // Refreshes the grid from the chosen tab's list before storing the new position.
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                if (adapterRecommend != null) {
                    adapterRecommend?.setNewData(ListUtils.getListUnique3(dataList!![position], 6))
                }
                this@VipExclusiveActivity.position = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
        recyclerView.setHasFixedSize(true)
        // The recommendation grid has three columns. Tapping an item opens the book detail by
        // novelId.
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        adapterRecommend = CategoryBottomAdapter(null, recyclerView)
        adapterRecommend?.setOnItemClickListener { adapter, view, position -> BookDetailActivity.startActivity(context, (adapter.data[position] as IndexTabBean.Lists.DicType.Novel).novelId) }
        recyclerView.adapter = adapterRecommend
        // Recomputes the selection for the current tab. The null check on dataList covers taps
        // made before the settings arrive.
        tv_change_book.setOnClickListener {
            if (adapterRecommend != null && dataList != null) {
                adapterRecommend?.setNewData(ListUtils.getListUnique3(dataList!![position], 6))
            }
        }
        // Logged-in users go to VipActivity. Otherwise a toast is shown and LoginActivity opens.
        iv_book_list_cover.setOnClickListener {
            if (AccountHelper.isLogin()) {
                nextActivity(VipActivity::class.java!!)
            } else {
                showToast("您还没有登录，请先登录")
                nextActivity(LoginActivity::class.java!!)
            }

        }
        // Same routing as the cover image, but without the toast.
        rl_bug_now.setOnClickListener {
            if (AccountHelper.isLogin()) {
                nextActivity(VipActivity::class.java!!)
            } else {
                nextActivity(LoginActivity::class.java!!)
            }

        }
        tv_more_booklist.setOnClickListener {
            nextActivity(BookListCenterActivity::class.java)
        }
        // Sent last so that every view and adapter the callback touches is already set up.
        presenter?.getVipAreaSettings()
    }

    /**
     * Runs on every return to the screen. When logged in, it reloads the round avatar and
     * nickname, requests account info for showAccountInfo, and shows the open button; otherwise it
     * hides the button.
     */
    override fun onResume() {
        super.onResume()
        if (AccountHelper.isLogin()) {
            ImageLoadUtils.loadCropCircleImage(this, AccountHelper.getUser().headimgurl, userHeadIv)
            userNameTv.text = AccountHelper.getUser().nickName
            presenter?.accountInfo()
            tv_open_vip.visibility = View.VISIBLE
        } else {
            tv_open_vip.visibility = View.GONE
        }
    }

    /**
     * Banner details with imgType "2" open a book-list page. Any other value opens a book detail.
     * Both use sorcesId.
     */
    override fun onBannerClick(index: Int, list: ArrayList<BannerInfo<Any>>?) {
        val data = list!![index].data as VipAreaBean.Detail
        if (data.imgType == "2") {
            RecommendBookListActivity.startActivity(context, data.sorcesId)
        } else {
            BookDetailActivity.startActivity(context, data.sorcesId)
        }
    }

    /**
     * Supplies the layout that BaseActivity inflates; the synthetic view references come from the
     * same layout.
     */
    override fun setViewId(): Int {
        return R.layout.activity_vip_exclusive
    }
}
