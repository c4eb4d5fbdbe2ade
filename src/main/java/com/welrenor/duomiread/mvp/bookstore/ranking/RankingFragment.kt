/*
 * Shows one gender's ranking list: a RecyclerView with a looping banner as its header, filled by a
 * BookStorePresenter request and reloaded by pull-to-refresh. init turns the SEX argument into a
 * type id, builds the adapter and banner header, wires clicks, then asks for data. The presenter's
 * callback object fills both the list and the banner, using the adapter and loopLayout fields that
 * init assigns, so results depend on init having run first. Tapping a banner opens either a book
 * list or a book detail screen, depending on the slide type.
 */
package com.welrenor.duomiread.mvp.bookstore.ranking

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.mvp.MvpPresenter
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
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexTypeBean
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.bookstore.recommend.RecommendBookListActivity

class RankingFragment : BaseAppCompatFragment() ,OnBannerItemClickListener{
    override fun onBannerClick(index: Int, banner: ArrayList<BannerInfo<Any>>?) {
        // The cast holds because each banner entry is built from a Slider in showTypeIndex.
        val data = banner!![index].data as IndexTypeBean.Slider
        // A sliderType of "2" opens the recommended book list for novelId; any other value opens
        // the book detail page.
        if(data.sliderType == "2"){
            RecommendBookListActivity.startActivity(context,data.novelId)
        }else{
            BookDetailActivity.startActivity(context,data.novelId)
        }
    }

    override fun getPresenter(): MvpPresenter?  = presenter
    private var adapter: RankingAdapter? = null
    private var loopLayout: LoopLayout? = null
    private var bannerInfos:ArrayList<BannerInfo<Any>>?=null
    /**
     * Stays empty until init sets it from the SEX argument.
     */
    private var currentTypeId = ""
    override fun getLayoutId(): Int {
        return R.layout.ranking_fragment
    }
    private val presenter = BookStorePresenter(object :BookStoreControl(this) {
        override fun showTypeIndex(bean: IndexTypeBean?) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            this@RankingFragment.stopLoadingAnima()
            // A null result shows the no-data view, and setNewData then still receives null.
            if(bean==null){
                adapter?.showNoDataView()
            }
            adapter?.setNewData(bean?.novels)
            if(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).isRefreshing ) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }
            loopLayout!!.apply {
                // The banner list is rebuilt on every result, so a refresh replaces the earlier
                // slides rather than adding to them.
                bannerInfos  = ArrayList()
                bean?.sliders?.let {
                    for (i in it){
                        bannerInfos!!.add(BannerInfo<Any>(i!!,""))
                    }
                }
                // With no slides the banner is hidden; otherwise it is shown, given the new data
                // and its loop is started.
                if(bannerInfos!!.size==0){
                    visibility = View.GONE
                }else{
                    visibility = View.VISIBLE
                    setLoopData(bannerInfos)
                    startLoop()
                }
            }
        }

        // A failure only ends the refresh spinner; the list and banner keep what they showed
        // before.
        override fun indexFail() {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }

    })



    override fun init() {
        super.init()
        // A SEX argument of 5 selects type id "128"; any other value or a missing argument gives
        // "132".
        currentTypeId= if(arguments?.getInt("SEX")==5){
            "128"
        }else{
            "132"
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(this@RankingFragment.context)
        }
        // The same SEX check decides the adapter's isBoy flag, so 5 also picks the ranking_list
        // badges.
        val adapter = RankingAdapter(null,requireView().findViewById(R.id.recyclerView),arguments?.getInt("SEX")==5)
        val headView = LayoutInflater.from(activity).inflate(R.layout.new_normal_head_layout,null)
        loopLayout = headView.findViewById(R.id.loopLayout)
        loopLayout!!.apply {
            // Slides change every 5000 ms with a 400 ms transition.
            loop_ms=5000
            loop_duration = 400
            isScaleAnimation=false
            loop_style = LoopStyle.Empty
            indicatorLocation = IndicatorLocation.Right
        }

        // Called after the loop settings above are set.
        loopLayout!!.initializeData(activity)
        loopLayout!!.onLoadImageViewListener = object : OnDefaultImageViewLoader(){
            override fun onLoadImageView(imageView: ImageView?, parameter: Any?) {
                // The parameter is the Slider stored in each BannerInfo.
                parameter as IndexTypeBean.Slider
                //把图片通过Glide显示在imageview上
                Glide.with(view!!.context).load(parameter.imgUrl).apply(RequestOptions.bitmapTransform(RoundedCorners(50))).into(imageView!!)
            }
        }
        loopLayout!!.setOnBannerItemClickListener(this)
        // This header makes the adapter's headerLayoutCount 1, which is why the adapter subtracts
        // it to get ranks.
        adapter.addHeaderView(headView)
        this.adapter = adapter
        // The click position indexes adapter.data directly to find the novel to open.
        this.adapter?.setOnItemClickListener{ adapter, _, position ->
            BookDetailActivity.startActivity(context,(adapter.data[position] as IndexTypeBean.Novel).novelId)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter  = this.adapter
        // First load; pull-to-refresh repeats the same request.
        getData()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            getData()
        }
    }

    fun getData(){
        // Always sends the current type id with the fixed second argument "0", so every refresh
        // issues an identical request.
        presenter.getTypeMore(currentTypeId, "0")
    }
}
