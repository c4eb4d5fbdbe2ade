/*
 * Builds the rows of a bookstore index page. The outer adapter maps item types 0 to 7 to row
 * layouts and, in convert, casts each item to the bean class that type carries, then fills a
 * header and, for most types, a nested RecyclerView. The nested classes are the adapters for those
 * inner lists. Every bind of such a row creates a fresh inner adapter and layout manager, and a
 * click listener that opens the book detail screen, or the category screen for hobby rows. The
 * type number and bean class must agree, since a wrong pairing makes the `as` cast throw
 * ClassCastException.
 */
package com.welrenor.duomiread.mvp.bookstore.index.chosen

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.zennorex.appbase.base.BaseMultipleItem
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseMultiItemQuickAdapter
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.GuestLikeBean
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.model.bean.IndexTabCustomBean
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.bookstore.category.CategoryActivity
import com.welrenor.duomiread.widget.CountDownView

/**
 * Takes the RecyclerView and the mixed item list. Each item's itemType picks both the layout
 * registered in init and the branch in convert that reads it.
 */
class ChosenAdapter(recyclerView: RecyclerView, data: List<BaseMultipleItem>?) : BaseMultiItemQuickAdapter<BaseMultipleItem, BaseViewHolder>(recyclerView, data) {
    /**
     * Registers one layout per itemType. Types 0, 1 and 5 share the same row layout, so they
     * differ only in the inner layout manager and adapter that convert attaches.
     */
    init {
        addItemType(0, R.layout.index_tab_item_type1_layout)
        addItemType(1, R.layout.index_tab_item_type1_layout)
        addItemType(2, R.layout.index_tab_item_type2_layout)
        addItemType(3, R.layout.index_tab_item_type3_layout)
        //自定义
        addItemType(4, R.layout.index_tab_item_type4_layout)
        addItemType(5, R.layout.index_tab_item_type1_layout)
        addItemType(6, R.layout.index_tab_item_type2_2_layout)
        addItemType(7, R.layout.index_tab_item_type1_1_layout)
    }

    /**
     * Runs on every bind, including after recycling. Because each nested branch assigns a new
     * adapter and layout manager, the inner list is rebuilt from the item each time rather than
     * reused from the view's previous item.
     */
    override fun convert(helper: BaseViewHolder, item: BaseMultipleItem) {
        when (item.itemType) {
            // Grid row: four columns, with span sizes read from each novel so that one novel can
            // take a whole row.
            0 -> {
                item as IndexTabBean.Lists.DicType
                helper.setText(R.id.typeTv, item.nmae)
                val recyclerView = helper.getView<RecyclerView>(R.id
                        .recyclerView)
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = GridLayoutManager(mContext, 4)
                // Marks the first novel as type 0 with span 4, so it fills the full 4-column
                // width, for example as a wide lead entry above the others. Setting the same
                // values again on a rebind changes nothing.
                item.novelList?.firstOrNull()?.apply {
                    type = 0
                    spanSize = 4
                }
                val adapter = TodayAdapter(recyclerView, item.novelList)
                // Reads the span of each position from the novel's own spanSize. A novel with
                // spanSize 1 takes one of the four columns, and the first novel takes all four
                // because of the step above.
                adapter.setSpanSizeLookup({ gridLayoutManager, position ->
                    (item.novelList?.get(position) as BaseMultipleItem).spanSize
                })
                // The lambda's adapter parameter shadows the local one. The position indexes that
                // adapter's data, and the entry is cast to Novel to get the id for the detail
                // screen.
                adapter.setOnItemClickListener { adapter, _, position ->
                    BookDetailActivity.startActivity(mContext, (adapter.data[position] as IndexTabBean.Lists.DicType.Novel)
                            .novelId)
                }
                recyclerView.adapter = adapter
            }
            // Horizontal strip of novels. showGradle on the item decides whether each cell shows a
            // grade or a view count.
            1 -> {
                item as IndexTabBean.Lists.DicType
                helper.setText(R.id.typeTv, item.nmae)
                val recyclerView = helper.getView<RecyclerView>(R.id
                        .recyclerView)
                recyclerView.setHasFixedSize(true)
                val layoutManager = LinearLayoutManager(mContext)
                layoutManager.orientation = RecyclerView.HORIZONTAL
                recyclerView.layoutManager = layoutManager
                val adapter = Type2Adapter(item.showGradle, recyclerView, item.novelList)
                adapter.setOnItemClickListener { adapter, _, position ->
                    BookDetailActivity.startActivity(mContext, (adapter.data[position] as IndexTabBean.Lists.DicType.Novel)
                            .novelId)
                }
                recyclerView.adapter = adapter
            }
            2 -> {
                item as IndexTabBean.Lists.DicType
                helper.setText(R.id.typeTv, item.nmae)
                // Registers the "check more" view for child clicks, so its tap goes to whatever
                // child-click listener is set on this outer adapter, not to the inner list.
                helper.addOnClickListener(R.id.checkMore)
                val recyclerView = helper.getView<RecyclerView>(R.id
                        .recyclerView)
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = LinearLayoutManager(mContext)
                // The item's isNew flag applies to every row of the inner list alike, not per
                // novel.
                val adapter = Type3Adapter(item.isNew, recyclerView, item.novelList)
                adapter.setOnItemClickListener { adapter, _, position ->
                    BookDetailActivity.startActivity(mContext, (adapter.data[position] as IndexTabBean.Lists.DicType.Novel)
                            .novelId)
                }
                recyclerView.adapter = adapter
            }
            // Horizontal strip with a countdown header.
            3 -> {
                item as IndexTabBean.Lists.DicType
                helper.setText(R.id.typeTv, item.nmae)
                // When stamp is null the countdown view is left untouched, so it keeps whatever
                // settings it already had.
                if (item.stamp != null) {
                    helper.getView<CountDownView>(R.id.countdownV).apply {
                        setLinearLayoutMargin(10, 10, 10, 10)
                        setTextViewPadding(10, 10, 10, 10)
                        // The stamp is multiplied by 1000 before it is passed as the stop time, so
                        // a stamp of 1,700 becomes 1,700,000.
                        setStopTime(item.stamp!!.times(1000L))
                    }
                }
                val recyclerView = helper.getView<RecyclerView>(R.id
                        .recyclerView)
                recyclerView.setHasFixedSize(true)
                val layoutManager = LinearLayoutManager(mContext)
                layoutManager.orientation = RecyclerView.HORIZONTAL
                recyclerView.layoutManager = layoutManager
                val adapter = Type4Adapter(item.isTimeLimit, recyclerView, item.novelList)
                adapter.setOnItemClickListener { adapter, _, position ->
                    BookDetailActivity.startActivity(mContext, (adapter.data[position] as IndexTabBean.Lists.DicType.Novel)
                            .novelId)
                }
                recyclerView.adapter = adapter
            }
            // Custom entry with no nested list: a circle-cropped head image loaded from imgUrl,
            // passed along with the custom_head mipmap, plus a text line.
            4 -> {
                item as IndexTabCustomBean
                ImageLoadUtils.loadCropCircleImage(mContext, item.imgUrl, helper.getView
                        <ImageView>(R.id.headIv), R.mipmap.custom_head)
                helper.setText(R.id.nameTv, item.contetn)
            }
            // Hobby row: a horizontal strip of category images built from dicTypes, not from
            // novels.
            5 -> {
                item as IndexTabBean.Lists.HobbyLists
                helper.setText(R.id.typeTv, item.dicName)
                val recyclerView = helper.getView<RecyclerView>(R.id
                        .recyclerView)
                recyclerView.setHasFixedSize(true)
                val layoutManager = LinearLayoutManager(mContext)
                layoutManager.orientation = RecyclerView.HORIZONTAL
                recyclerView.layoutManager = layoutManager
                val adapter = Type6Adapter(recyclerView, item.dicTypes)
                // Puts the clicked DicType itself in the intent under CommonConstants.KEY, so that
                // class must be Serializable or Parcelable for putExtra to accept it.
                adapter.setOnItemClickListener { adapter, _, position ->
                    mContext.startActivity(Intent(mContext, CategoryActivity::class.java).apply {
                        putExtra(CommonConstants.KEY, adapter.data[position] as IndexTabBean.Lists.HobbyLists.DicType)
                    })
                }
                recyclerView.adapter = adapter
            }
            // Same as type 2, except the inner adapter always gets false for its badge flag,
            // whatever the item holds.
            6 -> {
                item as IndexTabBean.Lists.DicType
                helper.setText(R.id.typeTv, item.nmae)
                helper.addOnClickListener(R.id.checkMore)
                val recyclerView = helper.getView<RecyclerView>(R.id
                        .recyclerView)
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = LinearLayoutManager(mContext)
                val adapter = Type3Adapter(false, recyclerView, item.novelList)
                adapter.setOnItemClickListener { adapter, _, position ->
                    BookDetailActivity.startActivity(mContext, (adapter.data[position] as IndexTabBean.Lists.DicType.Novel)
                            .novelId)
                }
                recyclerView.adapter = adapter
            }
            // Recommendation row. Its title is a fixed string, not a field of the item, and its
            // novels are GuestLikeNovel, so the click cast differs from the other branches.
            7 -> {
                item as GuestLikeBean
                helper.setText(R.id.typeTv, "猜你喜欢")
                val recyclerView = helper.getView<RecyclerView>(R.id
                        .recyclerView)
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = LinearLayoutManager(mContext)
                val adapter = Type8Adapter(recyclerView, item.novelList)
                adapter.setOnItemClickListener { adapter, _, position ->
                    BookDetailActivity.startActivity(mContext, (adapter.data[position] as GuestLikeBean.GuestLikeNovel)
                            .novelId)
                }
                recyclerView.adapter = adapter
            }
        }
    }


    /**
     * Cell adapter for horizontal novel strips. showGradle is fixed per list and picks one of two
     * texts and colours for the authTv view.
     */
    class Type2Adapter(private val showGradle: Boolean, recyclerView: RecyclerView, data:
    MutableList<IndexTabBean.Lists.DicType.Novel>?) : BaseRecyclerViewAdapter<IndexTabBean
    .Lists.DicType.Novel>(recyclerView,
            R.layout
                    .index_type1_item_layout
            , data) {
        override fun convert(helper: BaseViewHolder, item: IndexTabBean.Lists.DicType.Novel?) {
            // A null isEnd hides the badge.
            helper.setGone(R.id.tlBadgeIv, item?.isEnd == true)
            ImageLoadUtils.loadImage(mContext, item?.imgUrl, helper.getView<ImageView>(R.id
                    .coverIv))
            helper.setText(R.id.nameTv, item?.novelName)
            // With showGradle false the view count is shown in sub_color1. Otherwise the grade
            // gets a "分" suffix in color_EBC57C, so a grade of 9.5 shows as "9.5分".
            if (!showGradle) {
                helper.setText(R.id.authTv, item?.viewCount)
                helper.setTextColor(R.id.authTv, mContext.resources.getColor(R.color.sub_color1))
            } else {
                helper.setText(R.id.authTv, "${item?.grade}分")
                helper.setTextColor(R.id.authTv, mContext.resources.getColor(R.color.color_EBC57C))
            }
        }
    }

    /**
     * Vertical list cell with cover, name, author, category and description. isNew is fixed for
     * the whole list.
     */
    class Type3Adapter(private val isNew: Boolean, recyclerView: RecyclerView, data:
    MutableList<IndexTabBean.Lists.DicType.Novel>?) : BaseRecyclerViewAdapter<IndexTabBean
    .Lists.DicType.Novel>(recyclerView,
            R.layout
                    .index_type2_item_layout, data) {
        override fun convert(helper: BaseViewHolder, item: IndexTabBean.Lists.DicType.Novel?) {
            // The top-left badge depends only on the list-wide isNew, so every row in one list
            // either shows it or none does.
            helper.setGone(R.id.tlBadgeIv, isNew)
            // The finished marker shows only when isEnd is exactly true. A null item or a null
            // isEnd leaves it hidden.
            helper.setGone(R.id.isFinishTv, item?.isEnd == true)
            ImageLoadUtils.loadImage(mContext, item?.imgUrl, helper.getView<ImageView>(R.id
                    .coverIv))
            helper.setText(R.id.nameTv, item?.novelName)
            helper.setText(R.id.authTv, item?.author)
            helper.setText(R.id.categoryTv, item?.typeName)
            helper.setText(R.id.descTv, item?.description)
        }
    }

    /**
     * Cell for the countdown strip. isTimeLimit shows or hides the bottom-right badge for every
     * cell in the list at once.
     */
    class Type4Adapter(private val isTimeLimit: Boolean, recyclerView: RecyclerView, data:
    MutableList<IndexTabBean.Lists.DicType.Novel>?) : BaseRecyclerViewAdapter<IndexTabBean
    .Lists.DicType.Novel>(recyclerView,
            R.layout.index_type3_item_layout

            , data) {
        override fun convert(helper: BaseViewHolder, item: IndexTabBean.Lists.DicType.Novel?) {
            helper.setGone(R.id.brBadgeIv, isTimeLimit)
            ImageLoadUtils.loadImage(mContext, item?.imgUrl, helper.getView<ImageView>(R.id
                    .coverIv))
            helper.setText(R.id.nameTv, item?.novelName)
            helper.setText(R.id.authTv, item?.author)
            helper.setTextColor(R.id.authTv, mContext.resources.getColor(R.color.sub_color3))
        }
    }

    /**
     * Cell for recommended novels. It fills the same fields as Type3Adapter but has no badge flag
     * and reads GuestLikeNovel.
     */
    class Type8Adapter(recyclerView: RecyclerView, data:
    List<GuestLikeBean.GuestLikeNovel>?) : BaseRecyclerViewAdapter<GuestLikeBean
    .GuestLikeNovel>(recyclerView,
            R.layout
                    .index_type8_item_layout, data) {
        override fun convert(helper: BaseViewHolder, item: GuestLikeBean.GuestLikeNovel?) {
            helper.setGone(R.id.isFinishTv, item?.isEnd == true)
            ImageLoadUtils.loadImage(mContext, item?.imgUrl, helper.getView<ImageView>(R.id
                    .coverIv))
            helper.setText(R.id.nameTv, item?.novelName)
            helper.setText(R.id.authTv, item?.author)
            helper.setText(R.id.categoryTv, item?.typeName)
            helper.setText(R.id.descTv, item?.description)
        }
    }

    /**
     * Cell for hobby categories. It binds only the category image, and tapping a cell is handled
     * by the listener set in the type 5 branch.
     */
    class Type6Adapter(recyclerView: RecyclerView, data: List<IndexTabBean.Lists
    .HobbyLists.DicType>?) : BaseRecyclerViewAdapter<IndexTabBean.Lists.HobbyLists.DicType>(
            recyclerView, R.layout
            .hobby_item_layout
            , data) {
        override fun convert(helper: BaseViewHolder, item: IndexTabBean.Lists.HobbyLists
        .DicType?) {
            ImageLoadUtils.loadImage(mContext, item?.imgUrl, helper.getView<ImageView>(R.id
                    .typeIv))
        }
    }
}
