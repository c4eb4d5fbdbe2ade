/*
 * Shows a list of novels under a looping banner header, fed by BookStorePresenter. initData wires
 * everything in order: it sets up the toolbar, builds IndexTypeAdapter with the banner header,
 * attaches it to the RecyclerView, creates the presenter with a BookStoreControl callback, hooks
 * pull-to-refresh and makes the first request. getData only works once presenter is set. Responses
 * come back through showTypeIndex, which refills the list and rebuilds the banner, or through
 * indexFail, which shows a retry view. Both callbacks rely on adapterIndex and loopLayout, which
 * are set during header setup before any request is sent.
 */
package com.welrenor.duomiread.mvp.bookstore.index.free

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.model.bean.IndexTypeBean
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.bookstore.booklist.BookListActivity
import com.welrenor.duomiread.mvp.bookstore.recommend.RecommendBookListActivity

import java.util.ArrayList

class FreeActivity : BaseActivity(), OnBannerItemClickListener {

    /**
     * These fields stay null until initData runs; bannerInfos is replaced on every successful
     * response.
     */
    private var adapterIndex: IndexTypeAdapter? = null
    private var loopLayout: LoopLayout? = null
    private var bannerInfos: ArrayList<BannerInfo<Any>>? = null
    private var presenter: BookStorePresenter? = null
    /**
     * Returns null until initData has created the presenter.
     */
    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    override fun setViewId(): Int = R.layout.free_activity

    override fun initData() {
        super.initData()
        findViewById<CommonToolBar>(R.id.toolbar).apply {
            setTitleContent("免费专区")
            addOnBackListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    onBackPressed()
                }

            })
        }
        findViewById<RecyclerView>(R.id.recyclerView).apply {


            // The adapter starts with no data and is filled later by setNewData in showTypeIndex.
            adapterIndex = IndexTypeAdapter(null, this).apply {
                this?.setOnItemChildClickListener { adapter, view, position ->
                    if (view.id == R.id.checkMore) {
                        BookListActivity.startActivity(this@FreeActivity.context, (adapter.data[position] as IndexTabBean.Lists.DicType).nmae, (adapter.data[position] as IndexTabBean.Lists.DicType).typeId, false)
                    }
                }
                // The header is inflated without a parent and handed to the adapter, so the banner
                // scrolls with the list.
                val headerView = LayoutInflater.from(this@FreeActivity).inflate(R.layout.new_normal_head_layout, null, false).apply {
                    loopLayout = findViewById<LoopLayout>(R.id.loopLayout).apply {
                        loop_ms = 5000
                        loop_duration = 400
                        scaleAnimation = false
                        loop_style = LoopStyle.Empty
                        indicatorLocation = IndicatorLocation.Right
                        initializeData(this@FreeActivity)
                        // Each banner item's data is cast to IndexTypeBean.Slider here, so every
                        // BannerInfo given to setLoopData must wrap a Slider, as showTypeIndex
                        // builds them; Glide's RoundedCorners takes its radius in pixels.
                        setOnLoadImageViewListener(object : OnDefaultImageViewLoader() {
                            override fun onLoadImageView(imageView: ImageView?, parameter: Any?) {
                                val slider = parameter as IndexTypeBean.Slider
                                Glide.with(this@FreeActivity.getView()!!.context).load(slider.imgUrl).apply(RequestOptions.bitmapTransform(RoundedCorners(50))).into(imageView!!)
                            }
                        })
                        // Banner taps are routed to onBannerClick below.
                        setOnBannerItemClickListener(this@FreeActivity)

                    }
                }
                addHeaderView(headerView)
            }
            // Row taps cast the clicked item to IndexTypeBean.Novel and open its detail page by
            // novelId.
            adapterIndex?.setOnItemClickListener { adapter, view, position ->
                BookDetailActivity.startActivity(this@FreeActivity.context, (adapter.data[position] as IndexTypeBean.Novel).novelId)
            }
        }
        this.findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            // Uses the same RecyclerView that received the adapter above, now giving it a layout
            // manager.
            adapter = adapterIndex
        }

        presenter = BookStorePresenter(object : BookStoreControl(this) {
            // The refresh is finished only if a pull is in progress, so the first load, which
            // started without a pull, leaves it alone; the error view's retry calls getData again.
            override fun indexFail() {
                if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).isRefreshing) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
                adapterIndex?.showNetWorkErrorView { getData() }
            }

            override fun showTypeIndex(bean: IndexTypeBean?) {
                // A null bean shows the no-data view and the steps below still run: with bean
                // null, sliders is null, forEach is skipped, bannerInfos stays empty and the
                // banner is hidden.
                if (bean == null) {
                    adapterIndex?.apply { showNoDataView() }
                }
                adapterIndex?.apply {
                    setNewData(bean?.novels)
                }
                if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).isRefreshing) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }

                loopLayout!!.apply {
                    // A fresh list each time keeps sliders from earlier responses from piling up
                    // across refreshes.
                    bannerInfos = arrayListOf()
                    bean?.sliders?.forEach {
                        // A null slider entry throws here because of the non-null assertion.
                        bannerInfos?.add(BannerInfo<Any>(it!!, ""))
                    }

                    // For example, three sliders give three BannerInfo entries, so the banner
                    // becomes visible and starts looping; no sliders hide it.
                    if (bannerInfos?.size == 0) {

                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                        setLoopData(bannerInfos)
                        startLoop()
                    }
                }

            }
        })
        // A pull triggers the same request; the refresh is finished in showTypeIndex or indexFail.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                getData()
            }

        })
        // First load when the screen opens.
        getData()
    }

    override fun onBannerClick(position: Int, banner: java.util.ArrayList<BannerInfo<Any>>?) {
        // banner and position come from the LoopLayout; the data is a Slider as built in
        // showTypeIndex.
        val slider = banner!![position].data as IndexTypeBean.Slider

        // For example, sliderType "2" opens the recommended list for novelId; any other value,
        // null included, opens the book detail.
        if (slider.sliderType == "2") {
            RecommendBookListActivity.startActivity(context, slider.novelId)
        } else {
            BookDetailActivity.startActivity(context, slider.novelId)
        }
    }

    /**
     * 请求免费专区的书籍和轮播数据
     */
    fun getData() {

        // Does nothing if presenter is still null; results arrive through showTypeIndex or
        // indexFail.
        presenter?.apply { getTypeMore("117", "0") }
    }
}
