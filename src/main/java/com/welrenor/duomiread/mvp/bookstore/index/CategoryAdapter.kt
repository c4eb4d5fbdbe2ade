/*
 * Fills each item_category cell of the home category navigation with the category's icon and name.
 */
package com.welrenor.duomiread.mvp.bookstore.index

import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexCategoryBean

/**
 * 首页分类导航
 */
class CategoryAdapter(data: MutableList<IndexCategoryBean>?, recyclerView: RecyclerView?) : BaseRecyclerViewAdapter<IndexCategoryBean>(recyclerView, R.layout.item_category, data) {
    override fun convert(helper: BaseViewHolder, item: IndexCategoryBean) {
        // The icon loads through the no-placeholder variant of ImageLoadUtils; both parameters are
        // declared non-null here.
        ImageLoadUtils.loadImageNoHolder(mContext, item.imgUrl, helper.getView<ImageView>(R.id.iv_category))
        helper.setText(R.id.tv_category, item.name)
    }
}
