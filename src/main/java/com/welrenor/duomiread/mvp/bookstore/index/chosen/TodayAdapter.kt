/*
 * Binds novel entries into a list with two row layouts: the init block maps item type 0 to a full
 * row and type 1 to a compact cell, and convert picks the branch from each item's type. Both
 * branches load the cover through ImageLoadUtils; only type 0 also fills author, category,
 * description and the finish tag.
 */
package com.welrenor.duomiread.mvp.bookstore.index.chosen

import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.zennorex.appbase.base.BaseMultipleItem
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexTabBean

class TodayAdapter(recyclerView: RecyclerView, data: List<BaseMultipleItem>?)
    : BaseMultiItemQuickAdapter<BaseMultipleItem, BaseViewHolder>(recyclerView, data) {

    init {
        // The type 0 layout must hold every view id that branch 0 touches, while the type 1 layout
        // needs only coverIv and nameTv.
        addItemType(0, R.layout.today_item_type1_layout)
        addItemType(1, R.layout.today_item_type2_layout)
    }

    override fun convert(helper: BaseViewHolder, item: BaseMultipleItem) {
        // Every item must be an IndexTabBean.Lists.DicType.Novel whatever its type, or this cast
        // throws ClassCastException.
        val bean = item as IndexTabBean.Lists.DicType.Novel
        // Types other than 0 and 1 bind nothing.
        when (item.getItemType()) {
            0 -> {
                ImageLoadUtils.loadImage(mContext, bean.imgUrl, helper.getView<ImageView>(R.id.coverIv))
                // A null isEnd hides the finish tag, so a recycled row never keeps the previous
                // item's finish tag state.
                helper.setGone(R.id.isFinishTv, bean.isEnd ?: false)
                helper.setText(R.id.nameTv, bean.novelName)
                helper.setText(R.id.authTv, bean.author)
                helper.setText(R.id.categoryTv, bean.typeName)
                helper.setText(R.id.descTv, bean.description)
            }
            1 -> {
                ImageLoadUtils.loadImage(mContext, bean.imgUrl, helper.getView<ImageView>(R.id.coverIv))
                helper.setText(R.id.nameTv, bean.novelName)
            }
        }
    }
}
