/*
 * Binds the bookstore index page. Every row is a section item cast to IndexTabBean.Lists.DicType,
 * and its integer itemType chooses both the layout registered in init and the binder that convert
 * dispatches to. Each binder fills the section title and builds a nested list, grid,
 * centre-snapping carousel or looping banner from the section's novels, sliders or book types.
 * Taps lead to the book detail, book list or recommended book list screens. The isBoy flag, fixed
 * at construction, picks the alternate header background and ranking badges. Recycled views carry
 * state between rows: carousels keep one scroll listener through a view tag, and the banner is
 * styled once, detected by its loop interval.
 */
package com.welrenor.duomiread.mvp.bookstore.index.normal

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zennorex.appbase.base.BaseMultipleItem
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseMultiItemQuickAdapter
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.zennorex.appbase.snap.CarouselLayoutManager
import com.zennorex.appbase.snap.CenterSnapHelper
import com.zennorex.appbase.snap.ScrollHelper
import com.zennorex.appbase.utils.ConvertUtils
import com.zennorex.appbase.utils.CustomLog
import com.zennorex.appbase.view.banner.loopLayout.LoopLayout
import com.zennorex.appbase.view.banner.loopLayout.LoopStyle
import com.zennorex.appbase.view.banner.loopLayout.OnDefaultImageViewLoader
import com.zennorex.appbase.view.banner.loopLayout.bean.BannerInfo
import com.zennorex.appbase.view.banner.loopLayout.listener.OnBannerItemClickListener
import com.zennorex.appbase.view.indicator.CircleIndicatorView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.model.bean.IndexTabItemBean
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.bookstore.booklist.BookListActivity
import com.welrenor.duomiread.mvp.bookstore.index.CategoryMidAdapter
import com.welrenor.duomiread.mvp.bookstore.index.NormalItemAdapter
import com.welrenor.duomiread.mvp.bookstore.index.chosen.BookDataAdapter
import com.welrenor.duomiread.mvp.bookstore.index.chosen.BookDataAdapter1
import com.welrenor.duomiread.mvp.bookstore.index.chosen.BookDataAdapter2
import com.welrenor.duomiread.mvp.bookstore.recommend.RecommendBookListActivity
import com.welrenor.duomiread.widget.TouchRecyclerView

/**
 * Outer adapter; data is the list of section items, and each item's itemType must be one
 * registered in init for its layout to inflate.
 */
class NormalAdapter(isBoy: Boolean, recyclerView: RecyclerView, data: List<BaseMultipleItem>?) :
        BaseMultiItemQuickAdapter<BaseMultipleItem, BaseViewHolder>(recyclerView, data) {
    //默认上边列表
    private var leftBookListId = "-1"
    //下边默认列表
    private var rightBookListId = "-1"
    //下边与上边互相切换数据
    private var leftData = arrayListOf<IndexTabBean.Lists.DicType.Novel>()
    /**
     * The good-book binder builds its own fresh lists on every bind, so each starts empty before
     * partitioning.
     */
    private var rightData = arrayListOf<IndexTabBean.Lists.DicType.Novel>()
    /**
     * Read by typeThree, typeFour and typeSeven to swap the header background, and passed to
     * Type2Adapter to choose between the two ranking badge sets.
     */
    private var isBoy = isBoy

    /**
     * Maps each section type code to its layout; 1003, 1004, 1006 and 2001 share
     * normal_type_layout1, so their binders differ only in how they fill it. A type added here
     * also needs a branch in convert, otherwise it reaches the else branch there.
     */
    init {
    addItemType(1001,R.layout.normal_type_layout2)
        addItemType(1002,R.layout.normal_type_layout4)
        addItemType(1003,R.layout.normal_type_layout1)
        addItemType(1004,R.layout.normal_type_layout1)
        addItemType(1005,R.layout.normal_type_layout7)
        addItemType(1006,R.layout.normal_type_layout1)
        addItemType(2001,R.layout.normal_type_layout1)
        addItemType(3001,R.layout.item_normal_good_book)
        addItemType(3002,R.layout.normal_type_layout5)
        addItemType(3003,R.layout.normal_type_layout3)
        addItemType(3004,R.layout.normal_type_layout6)
        addItemType(3005,R.layout.normal_type_layout8)
    }

    /**
     * Dispatch on item type; 1001 goes through typeOne, which only forwards to typeOne1. Every
     * branch casts the item to DicType, here or inside its binder, so each item reaching this
     * method has to be that type.
     */
    override fun convert(helper: BaseViewHolder, item: BaseMultipleItem) {
        when (item.itemType) {
            1001 -> {
                typeOne(helper, item)
            }
            1002 -> {
                typeTwo(helper, item)
            }
            1003 -> {
                typeThree(helper, item)
            }
            1004 -> {
                typeFour(helper, item as IndexTabBean.Lists.DicType?)
            }
            1005 -> {
                typeFive(helper, item as IndexTabBean.Lists.DicType?)
            }
            1006 ->
                typeSix(helper, item)
            2001 ->
                typeSeven(helper, item)

            3001 ->
                typeGoodBook(helper, item as IndexTabBean.Lists.DicType?)
            3002 ->
                typeBookList(helper, item)
            3003 ->
                typeBookList1(helper, item)
            3004 ->
                typeBookList2(helper, item)
            3005 ->
                typeBookList3(helper, item)

            else -> {
                // Any type without its own branch only gets its section title set.
                helper.setText(R.id.typeTv, (item as IndexTabBean.Lists.DicType).nmae)
            }
        }
    }


    //金刚区   横向滑动
    private fun typeSix(helper: BaseViewHolder, item: BaseMultipleItem) {
        // Horizontal strip of the section's novels; the header link opens the full book list for
        // this section's name and typeId.
        helper?.setText(R.id.typeTv, (item as IndexTabBean.Lists.DicType).nmae)
        helper?.getView<TextView>(R.id.checkMore)?.setOnClickListener {
            BookListActivity.startActivity(mContext, (item as IndexTabBean.Lists.DicType).nmae, item.typeId, false)
        }
        val recyclerView = helper?.getView<RecyclerView>(R.id.recyclerView) as RecyclerView


        // The cast requires the nested list to sit in a LinearLayout; the left margin is reset on
        // every bind so a recycled view gets the same indent.
        val recyclerLayoutLp = recyclerView?.layoutParams as LinearLayout.LayoutParams
        recyclerLayoutLp.leftMargin = mContext.resources.getDimension(R.dimen.sx_dp17).toInt()
        recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        //动的布局
        val adapter = NormalItemAdapter(null, recyclerView)
        // Clicks read the novel from the inner adapter's own data at the tapped position, so they
        // follow whatever showMultiPage loaded.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            BookDetailActivity.startActivity(mContext, (adapter?.data?.get(position) as IndexTabBean.Lists.DicType.Novel).novelId)
        }
        recyclerView.adapter = adapter
        // novelList is forced non-null, so a section of this type without novels throws here.
        adapter.showMultiPage((item as IndexTabBean.Lists.DicType).novelList!!, 1)
    }

    //分类  2个一行
    private fun typeSeven(helper: BaseViewHolder, item: BaseMultipleItem) {
        // Only the girls' variant replaces the header's leftTv background; the boys' variant keeps
        // the layout default.
        if (!isBoy) {
            val v = helper.getView<View>(R.id.leftTv)
            changeViewState(mContext, v!!, R.drawable.c_ff6b75_corners5_shape)
        }
        val data = item as IndexTabBean.Lists.DicType
        helper.setText(R.id.typeTv, data.nmae)
        helper.setVisible(R.id.checkMore, false)
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView) as RecyclerView
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = GridLayoutManager(mContext, 2)
        // Two-column grid of book categories from typeList, not novels; a tap opens that
        // category's book list by its own name and typeId.
        val adapter = Type4Adapter(recyclerView, data.typeList)
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val type = adapter.data[position] as IndexTabBean.Lists.DicType.BookType
            BookListActivity.startActivity(mContext, type.nmae, type.typeId, false)
        }
        recyclerView.adapter = adapter
    }

    //横向轮播  封面+书名+作者+简介
    private fun typeFive(helper: BaseViewHolder, item: IndexTabBean.Lists.DicType?) {
        // Carousel of the section's novels through BookDataAdapter1 with at most three cards
        // visible; the text fields below are driven by the scroll listener, not by the adapter.
        var novelList = item?.novelList
        var adapter = BookDataAdapter1(novelList, mContext)
        // Index of the centred book as last recorded by the scroll listener; it starts at 2 so the
        // ll_book tap has a target before the first scroll ends, and the closures below share and
        // update this one variable.
        var position = 2
        var mLayoutManager = CarouselLayoutManager(mContext, ConvertUtils.dp2px(mContext, 120f))
        val recycler = helper?.getView<TouchRecyclerView>(R.id.recycler)!!
        helper.setText(R.id.typeTv, item?.nmae)
        var tvAuthor = helper?.getView<TextView>(R.id.tv_author)!!
        var tvName = helper.getView<TextView>(R.id.tv_novel)!!
        var tvDes1 = helper.getView<TextView>(R.id.tv_novel_dep)!!
        var tvDes2 = helper.getView<TextView>(R.id.tv_novel_dep1)!!
        // Opens the book at the last recorded centre index; the size check skips the tap when the
        // list is null or too short, e.g. two books with position 2.
        helper.getView<LinearLayout>(R.id.ll_book).setOnClickListener {
            if (novelList != null && novelList.size > position)
                BookDetailActivity.startActivity(mContext, novelList[position].novelId)
        }
        helper.getView<TextView>(R.id.checkMore).setOnClickListener {
            BookListActivity.startActivity(mContext, (item as IndexTabBean.Lists.DicType).nmae, item.typeId, false)
        }
        mLayoutManager.setInfinite(true)
        mLayoutManager.minScale = 0.85f
        mLayoutManager.setItemSpace(mContext.resources.getDimension(R.dimen.sx_dp200).toInt())
        mLayoutManager.maxVisibleItemCount = 3
        recycler.layoutManager = mLayoutManager
        // The snap helper is attached only while the RecyclerView has no fling listener, so a
        // carousel that got one on an earlier bind keeps it instead of receiving another.
        if (recycler.onFlingListener == null) {
            CenterSnapHelper().attachToRecyclerView(recycler)
        }

        // Tapping the centred card opens it, while tapping a side card only scrolls it into the
        // centre; a second tap then opens it.
        adapter.onItemClickListener = object : BookDataAdapter1.OnItemClickListener {
            override fun onItemClick(v: View, pos: Int) {
                if (mLayoutManager.currentPosition == pos) {
                    val novelList = novelList
                    BookDetailActivity.startActivity(mContext, novelList!![pos].novelId)
                } else {
                    ScrollHelper.smoothScrollToTargetView(recycler, v)
                }
                CustomLog.d("ItemClick:$pos")
                CustomLog.d("currentPosition" + mLayoutManager.currentPosition)
            }
        }

        recycler.adapter = adapter
        // The listener goes through setScrollListener so a rebound row drops the listener that
        // still holds the previous section's novels.
        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滑动后显示居中书籍的信息
                    position = mLayoutManager.currentPosition
                    if (novelList != null && novelList.size > position) {
                        val novel = novelList[position]
                        tvName.text = novel.novelName
                        tvAuthor.text = novel.author
                        val des = novel.description ?: ""
                        // Description is split at 20 characters, e.g. a 30-character text gives 20
                        // on the first line and the last 10 on the second; 20 or fewer all go on
                        // the first line.
                        if (des.length > 20) {
                            tvDes1.text = des.substring(0, 20)
                            tvDes2.text = des.substring(20)
                        } else {
                            tvDes1.text = des
                            tvDes2.text = ""
                        }
                    }
                }
            }
        }
        setScrollListener(recycler, scrollListener)

    }

    //横向轮播  封面+书名+作者+简介
    private fun typeOne1(helper: BaseViewHolder, item: BaseMultipleItem) {
        // Same centred carousel as typeFive but with BookDataAdapter, up to five visible cards, a
        // deeper 0.4 minimum scale and sx_dp170 spacing.
        var novelList = (item as IndexTabBean.Lists.DicType).novelList
        var adapter = BookDataAdapter(novelList, mContext)
        var position = 2
        var mLayoutManager = CarouselLayoutManager(mContext, ConvertUtils.dp2px(mContext, 120f))
        var recycler = helper?.getView<TouchRecyclerView>(R.id.recycler)!!
        helper.setText(R.id.typeTv, item.nmae)
        var tvAuthor = helper.getView<TextView>(R.id.tv_author)
        var tvName = helper.getView<TextView>(R.id.tv_novel)
        var tvDes1 = helper.getView<TextView>(R.id.tv_novel_dep)
        var tvDes2 = helper.getView<TextView>(R.id.tv_novel_dep1)
        helper.getView<LinearLayout>(R.id.ll_book).setOnClickListener {
            if (novelList != null && novelList.size > position)
                BookDetailActivity.startActivity(mContext, novelList[position].novelId)
        }
        helper.getView<TextView>(R.id.checkMore).setOnClickListener {
            BookListActivity.startActivity(mContext, item.nmae, item.typeId, false)
        }
        mLayoutManager.setInfinite(true)
        mLayoutManager.minScale = 0.4f
        mLayoutManager.setItemSpace(mContext.resources.getDimension(R.dimen.sx_dp170).toInt())
        mLayoutManager.maxVisibleItemCount = 5
        recycler.layoutManager = mLayoutManager
        if (recycler.onFlingListener == null) {
            CenterSnapHelper().attachToRecyclerView(recycler)
        }

        // Same tap rule as the other carousels: open the centred book, otherwise scroll the tapped
        // card to the centre.
        adapter.onItemClickListener = object : BookDataAdapter.OnItemClickListener {
            override fun onItemClick(v: View, pos: Int) {
                if (mLayoutManager.currentPosition == pos) {
                    val novelList = novelList
                    BookDetailActivity.startActivity(mContext, novelList!![pos].novelId)
                } else {
                    ScrollHelper.smoothScrollToTargetView(recycler, v)
                }
                CustomLog.d("ItemClick:$pos")
                CustomLog.d("currentPosition" + mLayoutManager.currentPosition)
            }
        }
        recycler.adapter = adapter
        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滑动后显示居中书籍的信息
                    position = mLayoutManager.currentPosition
                    if (novelList != null && novelList.size > position) {
                        val novel = novelList[position]
                        tvName.text = novel.novelName
                        tvAuthor.text = novel.author
                        val des = novel.description ?: ""
                        if (des.length > 20) {
                            tvDes1.text = des.substring(0, 20)
                            tvDes2.text = des.substring(20)
                        } else {
                            tvDes1.text = des
                            tvDes2.text = ""
                        }
                    }
                }
            }
        }
        setScrollListener(recycler, scrollListener)
    }

    /** A rebound row's carousel keeps one scroll listener: the one from its latest bind. */
    private fun setScrollListener(recycler: RecyclerView, listener: RecyclerView.OnScrollListener) {
        (recycler.getTag(R.id.recycler) as? RecyclerView.OnScrollListener)?.let { recycler.removeOnScrollListener(it) }
        // The tag keyed by R.id.recycler holds the listener added last, which is what lets the
        // next call find and remove it.
        recycler.setTag(R.id.recycler, listener)
        recycler.addOnScrollListener(listener)
    }

    //首尾两本大图推荐  中间3个一行
    private fun typeTwo(helper: BaseViewHolder, item: BaseMultipleItem) {
        // Two featured books with large covers around a three-column row of the books between
        // them.
        val data = item as IndexTabBean.Lists.DicType
        val NoveList = data.novelList
        // Fewer than five novels, or none, leaves the row untouched: nothing is set or made
        // visible.
        if (NoveList == null || NoveList.size < 5) {
        } else {
            helper?.setVisible(R.id.ll_top_tittle, true)
            helper?.setVisible(R.id.rl_root_top, true)
            helper?.setVisible(R.id.recyclerView, true)
            helper?.setVisible(R.id.rl_root_bottom, true)
            helper?.setText(R.id.typeTv, data.nmae)
            // Index 0 is the top feature and index 4 the bottom one; e.g. with seven novels, 5 and
            // 6 are not shown.
            val topNovel = NoveList[0]
            val bottomNovel = NoveList[4]
            ImageLoadUtils.loadImageWithRound(mContext, topNovel?.imgUrl, helper?.getView<ImageView>(R.id.coverIv1))
            helper?.setText(R.id.tv_novel_top_tittle, topNovel?.novelName)
            helper?.setText(R.id.tv_novel_top_des, topNovel?.description)

            ImageLoadUtils.loadImageWithRound(mContext, bottomNovel?.imgUrl, helper?.getView<ImageView>(R.id.coverIv2))
            helper?.setText(R.id.tv_novel_bottom_tittle, bottomNovel?.novelName)
            helper?.setText(R.id.tv_novel_bottom_des, bottomNovel?.description)

            helper?.getView<TextView>(R.id.checkMore)?.setOnClickListener {
                BookListActivity.startActivity(mContext, item.nmae, item.typeId, false)
            }
            val rlTopRoot = helper?.getView<RelativeLayout>(R.id.rl_root_top)
            rlTopRoot?.setOnClickListener {
                BookDetailActivity.startActivity(mContext, topNovel?.novelId)
            }
            val rlBottomRoot = helper?.getView<RelativeLayout>(R.id.rl_root_bottom)
            rlBottomRoot?.setOnClickListener {
                BookDetailActivity.startActivity(mContext, bottomNovel?.novelId)
            }
            val recyclerView = helper?.getView<RecyclerView>(R.id.recyclerView) as RecyclerView
            recyclerView.setHasFixedSize(true)
            val layoutManager = GridLayoutManager(mContext, 3)
            recyclerView.layoutManager = layoutManager
            // subList(1, 4) takes indices 1 to 3, exactly one grid row of three between the two
            // features.
            val adapter = Type1Adapter(data.showGradle, recyclerView, data.novelList?.subList(1, 4))
            adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                BookDetailActivity.startActivity(mContext, (adapter.data[position] as IndexTabBean.Lists.DicType.Novel).novelId)
            }
            recyclerView.adapter = adapter
        }
    }

    //找好书
    private fun typeGoodBook(helper: BaseViewHolder, item: IndexTabBean.Lists.DicType?) {
        helper.setText(R.id.typeTv, item?.nmae)
        val NoveList = item?.novelList
        val slidersList = item?.sliders
        // Needs more than two novels and at least two sliders. Slider 0 drives the left card and
        // slider 1 the right. A null novelList falls through to the else branch.
        if (NoveList != null && NoveList.size > 2 && (slidersList != null && slidersList.size >= 2)) {
            //数据没问题走的逻辑
            val leftBigIv = helper.getView<ImageView>(R.id.iv_left_big)
            // Each side has a big and a small card; one card per side is made visible, and the
            // visible big card marks the selected side.
            val leftSmallIv = helper.getView<ImageView>(R.id.iv_left_small)
            val rightBigIv = helper.getView<ImageView>(R.id.iv_right_big)
            val rightSmallIv = helper.getView<ImageView>(R.id.iv_right_small)
            val leftBigCard = helper.getView<CardView>(R.id.card_left_big)
            val leftSmallCard = helper.getView<CardView>(R.id.card_left_small)
            val rightBigCard = helper.getView<CardView>(R.id.card_right_big)
            val rightSmallCard = helper.getView<CardView>(R.id.card_right_small)

            ImageLoadUtils.loadImageNoPlace(mContext, slidersList[0].imgUrl, leftBigIv)
            ImageLoadUtils.loadImageNoPlace(mContext, slidersList!![0].imgUrl, leftSmallIv)

            ImageLoadUtils.loadImageNoPlace(mContext, slidersList!![1].imgUrl, rightBigIv)
            ImageLoadUtils.loadImageNoPlace(mContext, slidersList!![1].imgUrl, rightSmallIv)
            // These ids and the two side lists are local to this bind, so the click listeners
            // below keep this row's data. A null bookListId on either slider throws.
            val leftBookListId = slidersList[0].bookListId!!
            val rightBookListId = slidersList!![1].bookListId!!
            val leftData = arrayListOf<IndexTabBean.Lists.DicType.Novel>()
            val rightData = arrayListOf<IndexTabBean.Lists.DicType.Novel>()
            // A novel goes to the left list when its bookListId matches slider 0, else to the
            // right list when it matches slider 1. Novels matching neither are dropped, and if
            // both sliders share one id every match lands on the left.
            NoveList.forEach {
                if (it.bookListId == leftBookListId) {
                    leftData.add(it)
                } else if (it.bookListId == rightBookListId) {
                    rightData.add(it)
                }
            }

            // Tapping the selected side's big image opens that book list; tapping the other side's
            // small card selects that side instead.
            leftBigIv?.setOnClickListener {
                RecommendBookListActivity.startActivity(mContext, leftBookListId)
            }
            // Selecting the left side swaps the cards, rewrites the shared description and count
            // from slider 0, and rebuilds the detail area from leftData.
            leftSmallCard.setOnClickListener {
                leftBigCard.visibility = View.VISIBLE
                leftSmallCard.visibility = View.GONE
                rightBigCard.visibility = View.GONE
                rightSmallCard.visibility = View.VISIBLE
                val slidersList = item?.sliders!!
                helper.setText(R.id.tv_bookDesp, slidersList[0].homeReferrals)
                helper.setText(R.id.tv_total, "共 ${slidersList[0].bookTotal} 部作品")
                showView(leftData, helper, leftBookListId)
            }
            rightBigIv?.setOnClickListener {
                RecommendBookListActivity.startActivity(mContext, rightBookListId)
            }
            // Mirror of the left handler, using slider 1 and rightData.
            rightSmallCard.setOnClickListener {
                leftBigCard.visibility = View.GONE
                leftSmallCard.visibility = View.VISIBLE
                rightBigCard.visibility = View.VISIBLE
                rightSmallCard.visibility = View.GONE
                val slidersList = item?.sliders!!
                helper.setText(R.id.tv_bookDesp, slidersList[1].homeReferrals)
                helper.setText(R.id.tv_total, "共 ${slidersList[1].bookTotal} 部作品")
                showView(rightData, helper, rightBookListId)
            }
            // Every bind starts with the left side selected, so a recycled row never keeps the
            // side chosen in a previous section.
            leftBigCard.visibility = View.VISIBLE
            leftSmallCard.visibility = View.GONE
            rightBigCard.visibility = View.GONE
            rightSmallCard.visibility = View.VISIBLE
            helper.setText(R.id.tv_bookDesp, slidersList[0].homeReferrals)
            helper.setText(R.id.tv_total, "共 ${slidersList[0].bookTotal} 部作品")
            showView(leftData, helper, leftBookListId)
        } else {
            //数据不正常走的逻辑
            showNoDataView()

        }
    }

    //好书推荐  封面+3个一行列表 末尾一项跳转书单
    private fun typeBookList(helper: BaseViewHolder, item: BaseMultipleItem) {
        // Rounded cover from slider 0 plus a three-column grid of five novels and a closing
        // see-all cell.
        val data = item as IndexTabBean.Lists.DicType
        helper.setText(R.id.typeTv, data.nmae)
        val cover = helper.getView<ImageView>(R.id.iv_book_list_cover)
        // sliders?.get(0) yields null for a missing slider list, so Glide receives a null source
        // instead of this line throwing.
        Glide.with(mContext).load(data.sliders?.get(0)?.imgUrl).apply(RequestOptions.bitmapTransform(RoundedCorners(50))).into(cover)
        cover.setOnClickListener {
            RecommendBookListActivity.startActivity(mContext, data.sliders?.get(0)?.bookListId)
        }
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView) as RecyclerView
        if (data.novelList == null || data.novelList?.size!! < 5) {
        } else {
            // Copies the first five novels into a new ArrayList so the placeholder added next does
            // not touch the section's own list.
            val list = data.novelList?.subList(0, 5)?.let { ArrayList(it) }
            // The blank Novel has no novelId, so Type1Adapter draws it as the see-all cell; five
            // books plus it fill two rows of three.
            list?.add(IndexTabBean.Lists.DicType.Novel())
            recyclerView?.setHasFixedSize(true)
            val layoutManager = GridLayoutManager(mContext, 3)
            recyclerView.layoutManager = layoutManager
            val adapter = Type1Adapter(data.showGradle, recyclerView, list)
            // The last position is always the placeholder, so it opens the recommended book list
            // instead of a book.
            adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                if (position == adapter.data.size - 1) {
                    RecommendBookListActivity.startActivity(mContext, data.sliders?.get(0)?.bookListId)
                } else
                    BookDetailActivity.startActivity(mContext, (adapter.data[position] as IndexTabBean.Lists.DicType.Novel).novelId)
            }
            recyclerView.adapter = adapter

        }
    }

    //精彩推荐  封面+横向滚动列表
    private fun typeBookList1(helper: BaseViewHolder, item: BaseMultipleItem) {
        // Slider 0 gives the cover image, but the cover and see-all taps use the section's own
        // bookListId.
        val data = item as IndexTabBean.Lists.DicType
        helper.setText(R.id.typeTv, data.nmae)
        val cover = helper.getView<ImageView>(R.id.iv_chosen)
        ImageLoadUtils.loadImageNoHolder(mContext, data.sliders!![0].imgUrl, cover)
        helper.setText(R.id.tv_chose_desp, data?.homeReferrals)
        cover.setOnClickListener {
            RecommendBookListActivity.startActivity(mContext, data.bookListId)
        }
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerViewMid) as RecyclerView
        recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        //动的布局
        val adapter = CategoryMidAdapter(null, recyclerView)
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            if (position == adapter.data.size - 1) {
                RecommendBookListActivity.startActivity(mContext, data.bookListId)
            } else
                BookDetailActivity.startActivity(mContext, (adapter.data[position] as IndexTabBean.Lists.DicType.Novel).novelId)
        }
        recyclerView.adapter = adapter
        // Copy of all novels with one blank Novel appended; the click handler treats that final
        // position as the link to the whole book list.
        val listSub = arrayListOf<IndexTabBean.Lists.DicType.Novel>()
        listSub.clear()
        listSub.addAll(data.novelList!!)
        listSub.add(IndexTabBean.Lists.DicType.Novel())
        adapter.showMultiPage(listSub, 1)
    }


    //热销榜单
    private fun typeBookList2(helper: BaseViewHolder, item: BaseMultipleItem) {
        // Looping banner of the section's novels, with the novel on screen shown as name, author
        // and description beside it.
        val data = item as IndexTabBean.Lists.DicType
        helper.setText(R.id.typeTv, data.nmae)
        val cover = helper.getView<ImageView>(R.id.iv_book_list_cover)
        ImageLoadUtils.loadImageWithRound(mContext, data.sliders!![0].imgUrl, cover)
        cover.setOnClickListener {
            RecommendBookListActivity.startActivity(mContext, data.sliders?.get(0)?.bookListId)
        }
        // The 5000 ms loop interval doubles as a first-bind marker. A recycled LoopLayout already
        // set to 5000 skips style setup; every bind then gives it fresh data, a restart and
        // handlers for the new item.
        val banner = helper.getView<LoopLayout>(R.id.loopLayout)
        //首次绑定时初始化轮播
        if (banner.getLoop_ms() != 5000) {
            banner.setLoop_ms(5000) //轮播间隔时间
            banner.setLoop_duration(400) //动画时长
            banner.setScaleAnimation(false)
            banner.setLoop_style(LoopStyle.Empty)
            banner.initializeData(mContext)
            banner.setIndicatorFrameLayout(false)

            // Banner pages are inflated from looplayout_banner_item, and each page's parameter is
            // the Novel wrapped into BannerInfo below, which is why the cast holds.
            banner?.setOnLoadImageViewListener(object : OnDefaultImageViewLoader() {

                override fun createImageView(context: Context?, isScaleAnimation: Boolean): View {
                    return LayoutInflater.from(context).inflate(R.layout.looplayout_banner_item, null, false)
                }

                override fun onLoadImageView(mImageView: ImageView?, parameter: Any?) {
                    var novel = parameter as IndexTabBean.Lists.DicType.Novel
                    Glide.with(mContext).load(novel.imgUrl).apply(RequestOptions.bitmapTransform(RoundedCorners(10))).into(mImageView!!)
                }
            })
            // Reads the novel from the bannerInfo passed in, not from a captured item, so this
            // handler set on the first bind still opens the right book after the row is rebound.
            banner!!.setOnBannerItemClickListener(object : OnBannerItemClickListener {
                override fun onBannerClick(position: Int, bannerInfo: ArrayList<BannerInfo<Any>>?) {
                    var novel = bannerInfo!![position].data as IndexTabBean.Lists.DicType.Novel
                    BookDetailActivity.startActivity(mContext, novel.novelId)
                }
            })
        }
        // Every novel becomes one banner entry carrying the Novel as its data and an empty title.
        val lists = ArrayList<BannerInfo<Any>>()
        lists.clear()
        data.novelList!!.forEach {
            lists.add(BannerInfo<Any>(it, ""))
        }
        // An empty novel list returns before any data is set. This also skips the page-change
        // listener, the initial text and both click handlers.
        if (lists.size == 0) {
            return
        }
        banner.setLoopData(lists) //设置轮播图数据

        banner!!.startLoop()
        // positions follows the banner's current page so the ll_book tap opens the novel on
        // screen; it restarts at 0 on each bind, matching the text set from novel 0.
        var positions = 0
        banner!!.setOnBannersChangeListener { index ->
            positions = index
            var novel = item.novelList!![index]
            changeBanner(helper, novel)
        }
        // Fills the text for the first page straight away, so the panel is filled before any
        // page-change callback.
        var novel = data.novelList!![0]
        changeBanner(helper, novel)

        // The size check skips the tap if the list no longer has an entry at the tracked index.
        helper.getView<LinearLayout>(R.id.ll_book).setOnClickListener {
            val noveList = item.novelList
            if (noveList != null && noveList.size > positions) {
                BookDetailActivity.startActivity(mContext,
                        noveList[positions].novelId)
            }
        }
        helper.getView<TextView>(R.id.tv_know_more)?.setOnClickListener {
            RecommendBookListActivity.startActivity(mContext, data.sliders?.get(0)?.bookListId)
        }
    }

    //书单横向轮播  带指示器
    private fun typeBookList3(helper: BaseViewHolder, item: BaseMultipleItem) {
        // Carousel of book lists, one card per slider, with a dot indicator kept in step with the
        // centred card.
        val data = item as IndexTabBean.Lists.DicType
        helper.setText(R.id.typeTv, data.nmae)
        val indicatorView = helper.getView<CircleIndicatorView>(R.id.indicator_view)
        var beans = arrayListOf<IndexTabItemBean>()
        //按书单归类书籍
        data.sliders!!.forEach {
            var bean = IndexTabItemBean()
            bean.bookListDetail = it
            // Groups novels under each slider by matching bookListId; the nested loop visits every
            // novel once per slider, and a novel joins every slider group with its id. If the
            // bean's novelList is null, the safe call adds nothing.
            data.novelList!!.forEach { n ->
                if (it.bookListId == n?.bookListId) {
                    bean.novelList?.add(n)
                }
            }
            beans.add(bean)
        }


        var adapter = BookDataAdapter2(beans, mContext)
        var position = 2
        var mLayoutManager = CarouselLayoutManager(mContext, ConvertUtils.dp2px(mContext, 120f))
        var recycler = helper.getView<TouchRecyclerView>(R.id.recycler)!!
        mLayoutManager.setInfinite(true)
        mLayoutManager.minScale = 1f
        // Spacing here is negative, taken from sx_dp15, and the minimum scale is 1, set alongside
        // three visible cards.
        mLayoutManager.setItemSpace(-mContext.resources.getDimension(R.dimen.sx_dp15).toInt())
        mLayoutManager.maxVisibleItemCount = 3
        recycler.layoutManager = mLayoutManager
        if (recycler.onFlingListener == null) {
            CenterSnapHelper().attachToRecyclerView(recycler)
        }
        // Tapping the centred card opens its book list; any other card is scrolled to the centre
        // first.
        adapter.setOnItemClickListener(object : BookDataAdapter2.OnItemClickListener {
            override fun onItemClick(v: View?, pos: Int) {
                if (mLayoutManager.currentPosition == pos) {
                    var bookListDetail = beans[pos].bookListDetail
                    RecommendBookListActivity.startActivity(mContext, bookListDetail?.bookListId)
                } else {
                    ScrollHelper.smoothScrollToTargetView(recycler, v)
                }
                CustomLog.d("ItemClick:$pos")
                CustomLog.d("currentPosition" + mLayoutManager.currentPosition)
            }

        })
        recycler.adapter = adapter
        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滑动后同步指示器位置
                    position = mLayoutManager.currentPosition
                    // The indicator index is the carousel's current position, shared through the
                    // position variable above.
                    indicatorView.setSelectPosition(position)
                }
            }
        }
        setScrollListener(recycler, scrollListener)

        // One dot per slider group; the selection starts at 2, the same start value as position,
        // and is updated whenever a scroll comes to rest.
        indicatorView.setCounts(beans.size)
        indicatorView.setSelectPosition(2)

    }


    /**
     * Fills the banner side panel for one novel; description is forced non-null, so a novel
     * without one throws here.
     */
    private fun changeBanner(helper: BaseViewHolder?, novel: IndexTabBean.Lists.DicType.Novel) {
        helper?.setText(R.id.tv_novel, novel.novelName)
        helper?.setText(R.id.tv_author, novel.author)
        val des = novel.description!!
        //简介分两行显示
        if (des.contains("\r\n")) {
            val spp = des.split("\r\n")
            helper?.setText(R.id.tv_novel_dep, spp[0])
            helper?.setText(R.id.tv_novel_dep1, spp[1])
        } else {
            // Without a break: over 36 characters shows chars 0–19, then 20–34 plus an ellipsis,
            // e.g. 50 characters become 20 + 15 + "……"; 21 to 36 show the rest in full on line
            // two; 20 or fewer fit on line one.
            if (des.length > 36) {
                helper?.setText(R.id.tv_novel_dep, des.substring(0, 20))
                helper?.setText(R.id.tv_novel_dep1, "${des.substring(20, 35)}……")
            } else if (des.length > 20) {
                helper?.setText(R.id.tv_novel_dep, des.substring(0, 20))
                helper?.setText(R.id.tv_novel_dep1, des.substring(20, des.length))
            } else {
                helper?.setText(R.id.tv_novel_dep, des)
                helper?.setText(R.id.tv_novel_dep1, "")
            }
        }
    }


    private fun typeOne(helper: BaseViewHolder, item: BaseMultipleItem) {
        typeOne1(helper, item)
    }


    //排行榜  纵向列表
    private fun typeThree(helper: BaseViewHolder, item: BaseMultipleItem) {
        // Vertical ranking list of the section's novels with a divider shown and a header link to
        // the full list.
        if (!isBoy) {
            val v = helper?.getView<View>(R.id.leftTv)
            changeViewState(mContext, v!!, R.drawable.c_ff6b75_corners5_shape)
        }
        helper?.setVisible(R.id.tv_line, true)
        val data = item as IndexTabBean.Lists.DicType
        helper?.setText(R.id.typeTv, data.nmae)
        helper?.getView<TextView>(R.id.checkMore)?.setOnClickListener {
            BookListActivity.startActivity(mContext, item.nmae, item.typeId, false)
        }

        val recyclerView = helper?.getView<RecyclerView>(R.id.recyclerView) as RecyclerView
        recyclerView?.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(mContext)
        recyclerView.layoutManager = layoutManager
        // Type2Adapter gets isBoy so its top three rows use the matching badge set.
        val adapter = Type2Adapter(isBoy, recyclerView, data.novelList)
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            BookDetailActivity.startActivity(mContext, (adapter.data[position] as IndexTabBean.Lists.DicType.Novel).novelId)
        }
        recyclerView.adapter = adapter
    }

    //3个一行 封面+书名
    private fun typeFour(helper: BaseViewHolder, item: IndexTabBean.Lists.DicType?) {
        //设置样式
        if (!isBoy) {
            val v = helper?.getView<View>(R.id.leftTv)
            changeViewState(mContext, v!!, R.drawable.c_ff6b75_corners5_shape)
        }
        helper?.setText(R.id.typeTv, (item as IndexTabBean.Lists.DicType).nmae)
        // checkMore is registered as a child click of this outer adapter, so its tap goes to the
        // adapter's item-child-click listener set by the host instead of a handler here.
        helper?.addOnClickListener(R.id.checkMore)
        helper?.setVisible(R.id.tv_line, true)
        val recyclerView = helper?.getView<RecyclerView>(R.id.recyclerView) as RecyclerView
        recyclerView?.setHasFixedSize(true)
        val layoutManager = GridLayoutManager(mContext, 3)
        recyclerView.layoutManager = layoutManager
        // item is forced non-null; showGradle comes straight from the section and is passed to
        // Type1Adapter.
        val adapter = Type1Adapter(item!!.showGradle, recyclerView, item.novelList)
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            BookDetailActivity.startActivity(mContext, (adapter.data[position] as IndexTabBean.Lists.DicType.Novel).novelId)
        }
        recyclerView.adapter = adapter
    }

    /**
     * Shows the first novel of the selected side as a detail card and the rest in a three-column
     * grid; e.g. four novels give one card and three grid cells. Called again on each side switch,
     * it replaces the grid adapter each time.
     */
    private fun showView(leftData: ArrayList<IndexTabBean.Lists.DicType.Novel>?, helper: BaseViewHolder?, bookListId: String?) {
        val novel = leftData?.get(0)
        // setGone shows the badge for finished books and hides it for the rest, a null isEnd
        // included.
        helper?.setGone(R.id.isFinishTv, novel?.isEnd == true)
        ImageLoadUtils.loadImageWithRound(mContext, novel?.imgUrl, helper?.getView<ImageView>(R.id.coverIvs))
        helper?.setText(R.id.nameTv, novel?.novelName)
        helper?.setText(R.id.authTv, novel?.author)
        helper?.setText(R.id.categoryTv, novel?.typeName)
        helper?.setText(R.id.descTv, novel?.description)

        helper?.getView<LinearLayout>(R.id.ll_book_main)?.setOnClickListener {
            BookDetailActivity.startActivity(mContext, novel?.novelId)
        }
        // The total count label opens the recommended book list for the side's bookListId.
        helper?.getView<TextView>(R.id.tv_total)?.setOnClickListener {
            RecommendBookListActivity.startActivity(mContext, bookListId)
        }
        val leftRv = helper?.getView<RecyclerView>(R.id.recyclerView) as RecyclerView
        leftRv?.setHasFixedSize(true)
        val leftLayoutManager = GridLayoutManager(mContext, 3)
        leftRv.layoutManager = leftLayoutManager
        // subList is a view of leftData from index 1 to its end, so the grid excludes the card's
        // book; false is passed as showGradle.
        val leftAdapter = Type1Adapter(false, leftRv, leftData?.subList(1, leftData.size))
        leftAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            BookDetailActivity.startActivity(mContext, (adapter.data[position] as IndexTabBean.Lists.DicType.Novel).novelId)
        }
        leftRv.adapter = leftAdapter
    }

    /**
     * Sets a private copy of a drawable resource as the view background.
     */
    fun changeViewState(context: Context, view: View, resourceId: Int) {
        val drawable = ContextCompat.getDrawable(context, resourceId)
        // newDrawable from the constant state, then mutate, gives an instance whose state is not
        // shared with other users of the same resource; without a constant state the drawable
        // itself is wrapped.
        val wrapDrawable = DrawableCompat.wrap(drawable!!.constantState?.newDrawable() ?: drawable).mutate()
        // Bounds are set to the drawable's intrinsic width and height.
        wrapDrawable.setBounds(0, 0, wrapDrawable.intrinsicWidth, wrapDrawable.intrinsicHeight)
        view.setBackgroundDrawable(wrapDrawable)
    }


    /**
     * Vertical ranking rows: finished badge, cover, name, author, category and description.
     */
    class Type2Adapter(private var isBoy: Boolean, recyclerView: RecyclerView, data: MutableList<IndexTabBean.Lists.DicType.Novel>?)
        : BaseRecyclerViewAdapter<IndexTabBean.Lists.DicType.Novel>(recyclerView, R.layout.new_index_type2_item_layout, data) {

        override fun convert(helper: BaseViewHolder, item: IndexTabBean.Lists.DicType.Novel?) {
            helper?.setGone(R.id.isFinishTv, item?.isEnd == true)
            ImageLoadUtils.loadImageWithRound(mContext, item?.imgUrl, helper?.getView<ImageView>(R.id.coverIv))
            helper?.setText(R.id.nameTv, item?.novelName)
            helper?.setText(R.id.authTv, item?.author)
            helper?.setText(R.id.categoryTv, item?.typeName)
            helper?.setText(R.id.descTv, item?.description)
            var index = helper?.getLayoutPosition()
            // Header rows count toward the layout position, so subtracting headerLayoutCount gives
            // the rank from 0; e.g. with one header, layout position 1 is rank 0.
            var internalIndex = index!! - headerLayoutCount
            //前三名显示排名角标
            if (isBoy) {
                // Only ranks 0 to 2 load a badge into iv_ranking; other rows skip it.
                when (internalIndex) {
                    0 -> {
                        ImageLoadUtils.loadImageNoPlace(mContext, R.drawable.ranking_list_b1, helper?.getView<ImageView>(R.id.iv_ranking))
                    }
                    1 -> {
                        ImageLoadUtils.loadImageNoPlace(mContext, R.drawable.ranking_list_b2, helper?.getView<ImageView>(R.id.iv_ranking))
                    }
                    2 -> {
                        ImageLoadUtils.loadImageNoPlace(mContext, R.drawable.ranking_list_b3, helper?.getView<ImageView>(R.id.iv_ranking))
                    }
                }
            } else {
                when (internalIndex) {
                    0 -> {
                        ImageLoadUtils.loadImageNoPlace(mContext, R.drawable.ranking_list_g1, helper?.getView<ImageView>(R.id.iv_ranking))
                    }
                    1 -> {
                        ImageLoadUtils.loadImageNoPlace(mContext, R.drawable.ranking_list_g2, helper?.getView<ImageView>(R.id.iv_ranking))
                    }
                    2 -> {
                        ImageLoadUtils.loadImageNoPlace(mContext, R.drawable.ranking_list_g3, helper?.getView<ImageView>(R.id.iv_ranking))
                    }
                }
            }
        }
    }

    /**
     * Grid cell of cover and name, or a see-all label for a placeholder entry.
     */
    class Type1Adapter(private val showGradle: Boolean, recyclerView: RecyclerView, data: MutableList<IndexTabBean.Lists.DicType.Novel>?)
        : BaseRecyclerViewAdapter<IndexTabBean.Lists.DicType.Novel>(recyclerView, R.layout.category_bottom_item_layout, data) {

        override fun convert(helper: BaseViewHolder, item: IndexTabBean.Lists.DicType.Novel?) {
            //没有书籍id的占位项显示"查看全部"
            if (!TextUtils.isEmpty(item?.novelId)) {
                // A non-empty novelId marks a real book; null items and blank placeholders both
                // take the else branch, since isEmpty is true for null.
                ImageLoadUtils.loadImageWithRound(mContext, item?.imgUrl, helper?.getView<ImageView>(R.id.coverIv))
                helper?.setText(R.id.nameTv, item?.novelName)
                helper?.setVisible(R.id.tv_all_see, false)
            } else {
                helper?.setVisible(R.id.tv_all_see, true)
            }
        }
    }

    /**
     * Two-column category cell with a rounded cover, a title and a remark.
     */
    class Type4Adapter(recyclerView: RecyclerView, data: List<IndexTabBean.Lists.DicType.BookType>?)
        : BaseRecyclerViewAdapter<IndexTabBean.Lists.DicType.BookType>(recyclerView, R.layout.new_index_type4_item_layout, data) {

        override fun convert(helper: BaseViewHolder, item: IndexTabBean.Lists.DicType.BookType?) {
            // Corner radius is the sx_dp5 dimension converted to whole pixels.
            Glide.with(mContext)
                    .load(item?.imgUrl)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(mContext.resources.getDimensionPixelSize(R.dimen.sx_dp5))))
                    .into(helper.getView<ImageView>(R.id.coverIv))
            helper?.setText(R.id.nameTv, item?.popularityTitle)
            helper?.setText(R.id.desTv, item?.popularityRemark)
        }
    }

}
