/*
 * Lists the novels of one category, whose title and type id come from intent extras. Above the
 * list sits a header banner carousel. getData asks BookStorePresenter for the list, and the reply
 * comes back through the anonymous BookStoreControl. On success it fills the adapter and rebuilds
 * the banner. On failure it shows the empty view. initData must create the adapter and loopLayout
 * before the first getData call, because the success callback dereferences loopLayout with !!.
 * Pull-to-refresh repeats the same request.
 */
package com.welrenor.duomiread.mvp.bookstore.booklist

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.CustomLog
import com.zennorex.appbase.view.CommonToolBar
import com.zennorex.appbase.view.banner.loopLayout.IndicatorLocation
import com.zennorex.appbase.view.banner.loopLayout.LoopLayout
import com.zennorex.appbase.view.banner.loopLayout.LoopStyle
import com.zennorex.appbase.view.banner.loopLayout.OnDefaultImageViewLoader
import com.zennorex.appbase.view.banner.loopLayout.bean.BannerInfo
import com.zennorex.appbase.view.banner.loopLayout.listener.OnBannerItemClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexTypeBean
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.bookstore.index.free.IndexTypeAdapter
import com.welrenor.duomiread.mvp.bookstore.recommend.RecommendBookListActivity

class BookListActivity : BaseActivity(), OnBannerItemClickListener {
    /**
     * bannerInfos is the list built in showTypeIndex, so each entry's data is the Slider stored
     * there.
     */
    override fun onBannerClick(index: Int, bannerInfos: ArrayList<BannerInfo<Any>>?) {
        val banner = bannerInfos!![index].data as IndexTypeBean.Slider

        // A sliderType of "2" treats novelId as the id of a recommended list. Any other value
        // opens it as a single book.
        if (banner.sliderType == "2") {
            RecommendBookListActivity.startActivity(getContext(), banner.novelId)

        } else {
            BookDetailActivity.startActivity(getContext(), banner.novelId)
        }
    }

    companion object {
        /**
         * The extra keys "TITLE", "TYPEID" and "isFromSearch" are the ones initData and getData
         * read back. A null context means nothing is started.
         */
        @JvmStatic fun startActivity(context: Context?, title: String?, id: String?, isFromSearch: Boolean) {
            val intent = Intent(context, BookListActivity::class.java)
            intent.putExtra("TITLE", title)
            intent.putExtra("TYPEID", id)
            intent.putExtra("isFromSearch", isFromSearch)
            context?.startActivity(intent)
        }
    }

    /**
     * The presenter is built when the activity is constructed. Its callbacks reach adapter and
     * loopLayout only when a response arrives, so those fields must be set by then.
     */
    private var presenter = BookStorePresenter(object : BookStoreControl(this) {
        override fun showTypeIndex(bean: IndexTypeBean?) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            // Shows the empty view when the bean is null, when novels is null, or when novels is
            // empty. For null novels, isEmpty() yields null, and null != false is true.
            if (bean == null || bean.novels?.isEmpty() != false) {
                adapter?.showNoDataView()
            }
            adapter?.setNewData(bean?.novels)

            if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).isRefreshing) findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()

            val layout = loopLayout!!
            // The banner list is replaced on every response, so a refresh swaps the slides instead
            // of adding to them.
            bannerInfos = ArrayList()
            for (s in bean?.sliders ?: emptyList())
                bannerInfos!!.add(BannerInfo(s!!, ""))
            // With no sliders the banner header is hidden and the method returns before
            // setLoopData, so the loop is not restarted.
            if (bannerInfos?.size == 0) {
                loopLayout!!.visibility = View.GONE
                return
            } else {
                loopLayout!!.visibility = View.VISIBLE
            }
            layout.setLoopData(bannerInfos)
            layout.startLoop()
        }

        // On failure the refresh ends and the empty-state view is shown; the banner keeps its previous state.
        override fun indexFail() {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            adapter?.showNoDataView()
        }
    })

    override fun getPresenter(): MvpPresenter? = presenter

    /**
     * Sets up the toolbar, the list with its banner header and the click handlers, and only then
     * starts the first load.
     */
    override fun initData() {
        super.initData()
        CustomLog.d(intent.getStringExtra("TITLE") + ":" + intent.getStringExtra("TYPEID"))
        findViewById<CommonToolBar>(R.id.toolbar).apply {
            setStatusBarFontDark(this@BookListActivity)
            setTitleContent(intent.getStringExtra("TITLE"))
            addOnBackListener(View.OnClickListener { onBackPressed() })
        }

        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(getContext())
        // The adapter starts with no data. Rows arrive later through setNewData in showTypeIndex.
        adapter = IndexTypeAdapter(null, findViewById<RecyclerView>(R.id.recyclerView)).apply {
            val headerView = LayoutInflater.from(this@BookListActivity).inflate(R.layout.new_normal_head_layout, null)
            loopLayout = headerView.findViewById<LoopLayout>(R.id.loopLayout)

            loopLayout!!.loop_ms = 5000// 设置轮播时间间隔
            loopLayout!!.loop_duration = 400// 设置轮播动画滚动时间
            loopLayout!!.isScaleAnimation = false// 设置是否是缩放的轮播动画
            loopLayout!!.loop_style = LoopStyle.Empty//设置轮播样式（没有文字/左边文字/右边文字）
            loopLayout!!.indicatorLocation = IndicatorLocation.Right//设置文字的位置
            loopLayout!!.initializeData(this@BookListActivity)// 初始化数据
            loopLayout!!.setOnLoadImageViewListener(object : OnDefaultImageViewLoader() {
                override fun onLoadImageView(imageView: ImageView?, path: Any?) {
                    // path is the Slider wrapped in the BannerInfo, which is why the cast holds.
                    // The image gets a fixed 50-pixel corner radius, not a dimension resource.
                    val item = path as IndexTypeBean.Slider
                    Glide.with(this@BookListActivity.getView()!!.context).load(item.imgUrl)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(50)))
                        .into(imageView!!)
                }
            })// 设置轮播View加载，可以使用任意的图片加载工具
            loopLayout!!.setOnBannerItemClickListener(this@BookListActivity)// 设置点击事件
            // The banner is added as a header, so it scrolls with the list and sits above the
            // first novel row.
            addHeaderView(headerView)
        }
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Each row's data entry is an IndexTypeBean.Novel, and its novelId opens the
                // detail screen.
                BookDetailActivity.startActivity(
                    getContext(),
                    (adapter.data[position] as IndexTypeBean.Novel).novelId
                )
            }
        })
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        getData()
        // A pull-down calls getData again. The refresh indicator is closed in showTypeIndex or in
        // indexFail.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    getData()
                }
            })
    }

    private var adapter: IndexTypeAdapter? = null
    /**
     * Sends the type id and a search flag of "1" when isFromSearch is true or "0" otherwise. A
     * launch without the extra counts as "0".
     */
    fun getData() {
        presenter.getTypeMore(
            intent.getStringExtra("TYPEID"),
            if (intent.getBooleanExtra("isFromSearch", false)) "1" else "0"
        )

        println(intent.getBooleanExtra("isFromSearch", false).toString())
    }

    /**
     * Set in initData from the header view. The success callback uses it to show, hide and feed
     * the banner.
     */
    private var loopLayout: LoopLayout? = null
    private var bannerInfos: ArrayList<BannerInfo<Any>>? = null
    override fun setViewId(): Int = R.layout.booklist_activity
}
