/*
 * Renders a novel row in the category detail list. The cover is loaded into coverIv through
 * ImageLoadUtils, and the novel's name is shown in nameTv.
 */
package com.welrenor.duomiread.mvp.bookstore.category

import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.CategoryDetailBean

/**
 * @function 分类
 */
class CategoryRightAdapter(data: MutableList<CategoryDetailBean.Novel>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<CategoryDetailBean.Novel>(recyclerView, R.layout.category_right_item_layout, data) {
    override fun convert(helper: BaseViewHolder, item: CategoryDetailBean.Novel) {
        ImageLoadUtils.loadImage(mContext, item.imgUrl, helper.getView<ImageView>(com.welrenor.jingdianread.R.id.coverIv))
        // The name text uses the novel's novelName, not a category name.
        helper.setText(com.welrenor.jingdianread.R.id.nameTv, item.novelName)
    }
}
