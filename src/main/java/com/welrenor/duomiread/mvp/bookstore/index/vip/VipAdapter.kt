/*
 * Binds a VIP bookstore tab as a vertical list of sections, and each section holds its own nested
 * RecyclerView of novels. The outer adapter maps item types 0, 1 and 2 to section layouts. For
 * each section, convert sets the title, installs a new layout manager and builds a fresh inner
 * adapter from that item's novel list. Type 0 scrolls sideways through Type1Adapter, type 1 lists
 * down through Type2Adapter with a check-more tap, and type 2 lists GuestLikeBean novels through
 * Type3Adapter. A tap on any inner row opens BookDetailActivity with that row's novelId.
 */
package com.welrenor.duomiread.mvp.bookstore.index.vip

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.zennorex.appbase.base.BaseMultipleItem
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseMultiItemQuickAdapter
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.GuestLikeBean
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity

class VipAdapter(recyclerView: RecyclerView, data: List<BaseMultipleItem>?) : BaseMultiItemQuickAdapter<BaseMultipleItem, BaseViewHolder>(recyclerView,data) {
    /**
     * Types 0 and 2 share one section layout; only the bound content and the spacer visibility
     * differ.
     */
    init {
        addItemType(0,R.layout.vip_tab_item_type1_layout)
        addItemType(1,R.layout.vip_tab_item_type2_layout)
        addItemType(2,R.layout.vip_tab_item_type1_layout)
    }

    override fun convert(helper: BaseViewHolder, item: BaseMultipleItem) {
        // The item's runtime class must match its itemType: 0 and 1 are cast to DicType and 2 to
        // GuestLikeBean, so a mismatch throws ClassCastException. Every bind builds a new layout
        // manager and inner adapter, so a recycled section row shows only its current item's
        // novels.
        when(item.itemType){
            0->{
                val itemData=item as IndexTabBean.Lists.DicType
                helper.setText(R.id.typeTv,itemData.nmae)
                val recyclerView=helper.getView<RecyclerView>(R.id.recyclerView)
                recyclerView.setHasFixedSize(true)
                val controller=LinearLayoutManager(mContext)
                controller.orientation=LinearLayoutManager.HORIZONTAL
                recyclerView.layoutManager=controller
                val type1Adapter=Type1Adapter(recyclerView,itemData.novelList)
                // The position indexes the inner adapter's data, which was built from
                // itemData.novelList, so the cast to Novel holds for rows made here.
                type1Adapter.setOnItemClickListener { adapter, view, position ->
                    BookDetailActivity.startActivity(mContext,(adapter.data[position] as IndexTabBean.Lists.DicType.Novel).novelId)
                }
                recyclerView.adapter=type1Adapter
            }
            1->{
                val itemData=item as IndexTabBean.Lists.DicType
                helper.setText(R.id.typeTv,itemData.nmae)
                // This registers a child click, so the tap goes to whatever child-click listener
                // is set on this outer adapter; none is set inside this class.
                helper.addOnClickListener(R.id.checkMore)
                val recyclerView=helper.getView<RecyclerView>(R.id.recyclerView)
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager=LinearLayoutManager(mContext)
                val type2Adapter=Type2Adapter(recyclerView,itemData.novelList)
                type2Adapter.setOnItemClickListener { adapter, view, position ->
                    BookDetailActivity.startActivity(mContext,(adapter.data[position] as IndexTabBean.Lists.DicType.Novel).novelId)
                }
                recyclerView.adapter=type2Adapter
            }
            2->{
                //隐藏该行顶部的间隔
                helper.setGone(R.id.spaceTv,false)
                val itemData=item as GuestLikeBean
                // The guess-you-like section always gets this fixed title, because GuestLikeBean
                // supplies no name here.
                helper.setText(R.id.typeTv,"猜你喜欢")
                val recyclerView=helper.getView<RecyclerView>(R.id.recyclerView)
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager=LinearLayoutManager(mContext)
                val type3Adapter=Type3Adapter(recyclerView,itemData.novelList)
                type3Adapter.setOnItemClickListener { adapter, view, position ->
                    BookDetailActivity.startActivity(mContext,(adapter.data[position] as GuestLikeBean.GuestLikeNovel).novelId)
                }
                recyclerView.adapter=type3Adapter
            }
        }
    }

    class Type1Adapter(recyclerView: RecyclerView, data: List<IndexTabBean.Lists.DicType.Novel>?) : BaseRecyclerViewAdapter<IndexTabBean.Lists.DicType.Novel>(recyclerView, R.layout.index_type1_item_layout,data){
        override fun convert(helper: BaseViewHolder, item: IndexTabBean.Lists.DicType.Novel?) {
            ImageLoadUtils.loadImage(mContext,item?.imgUrl,helper.getView(R.id.coverIv))
            helper.setText(R.id.nameTv,item?.novelName)
            // The grade is turned into text with toString and a fixed suffix is added. The label
            // is then recolored on every bind.
            helper.setText(R.id.authTv,item?.grade.toString()+"分")
            helper.setTextColor(R.id.authTv,mContext.resources.getColor(R.color.color_EBC57C))
        }
    }

    class Type2Adapter(recyclerView: RecyclerView, data: List<IndexTabBean.Lists.DicType.Novel>?) : BaseRecyclerViewAdapter<IndexTabBean.Lists.DicType.Novel>(recyclerView, R.layout.index_type2_item_layout,data){
        override fun convert(helper: BaseViewHolder, item: IndexTabBean.Lists.DicType.Novel?) {
            // The completion tag shows only when isEnd is exactly true; a false or null item hides
            // it.
            helper.setGone(R.id.isFinishTv, item?.isEnd == true)
            ImageLoadUtils.loadImage(mContext,item?.imgUrl,helper.getView(R.id.coverIv))
            // View count is forced visible on every bind. Type3Adapter uses the same row layout
            // but never touches this view, so there it keeps the layout's default visibility.
            helper.setGone(R.id.viewCountTv,true)
            helper.setText(R.id.viewCountTv,item?.viewCount)
            helper.setText(R.id.nameTv,item?.novelName)
            helper.setText(R.id.authTv,item?.author)
            helper.setText(R.id.categoryTv,item?.typeName)
            helper.setText(R.id.descTv,item?.description)
        }
    }

    /**
     * Guess-you-like rows reuse Type2Adapter's row layout with GuestLikeNovel data and skip the
     * view-count binding.
     */
    class Type3Adapter(recyclerView: RecyclerView, data: List<GuestLikeBean.GuestLikeNovel>?) : BaseRecyclerViewAdapter<GuestLikeBean.GuestLikeNovel>(recyclerView, R.layout.index_type2_item_layout,data){
        override fun convert(helper: BaseViewHolder, item: GuestLikeBean.GuestLikeNovel?) {
            helper.setGone(R.id.isFinishTv, item?.isEnd == true)
            ImageLoadUtils.loadImage(mContext,item?.imgUrl,helper.getView(R.id.coverIv))
            helper.setText(R.id.nameTv,item?.novelName)
            helper.setText(R.id.authTv,item?.author)
            helper.setText(R.id.categoryTv,item?.typeName)
            helper.setText(R.id.descTv,item?.description)
        }
    }
}
