/*
 * Adapter that fills each row of booklist_item_layout with a novel's cover image, name, author,
 * category name and description, on top of BaseRecyclerViewAdapter.
 */
package com.welrenor.duomiread.mvp.bookstore.category.list

import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.NovelBean

/**
 * Binds a NovelBean into booklist_item_layout. The view ids come from com.welrenor.jingdianread.R,
 * while the layout comes from this package's R.
 */
class CategoryListAdapter(data: MutableList<NovelBean>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<NovelBean>(recyclerView,R.layout.booklist_item_layout,data) {

    /**
     * This runs every time a row is bound, including when a recycled holder is reused. Every view
     * is therefore set again from the current item, so no value from an earlier item is left
     * behind.
     */
    override fun convert(helper: BaseViewHolder, item: NovelBean) {
        ImageLoadUtils.loadImage(mContext,item.imgUrl, helper.getView<ImageView>(com.welrenor.jingdianread.R.id.coverIv))
        helper.setText(com.welrenor.jingdianread.R.id.nameTv,item.novelName)
        helper.setText(com.welrenor.jingdianread.R.id.authTv,item.author)
        helper.setText(com.welrenor.jingdianread.R.id.categoryTv,item.typeName)
        helper.setText(com.welrenor.jingdianread.R.id.descTv,item.description)
    }
}
