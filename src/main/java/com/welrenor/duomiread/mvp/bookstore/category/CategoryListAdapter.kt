/*
 * Renders a category row with a rounded cover image that falls back to a default cover on error,
 * the category name, and a detail line built from the item's labels joined with " | ".
 */
package com.welrenor.duomiread.mvp.bookstore.category

import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.zennorex.appbase.utils.CustomLog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.NewCategoryBean

/**
 * @function 分类
 */
class CategoryListAdapter(data: MutableList<NewCategoryBean>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<NewCategoryBean>(recyclerView, R.layout.category_item_layout, data) {
    override fun convert(helper: BaseViewHolder, item: NewCategoryBean) {
        Glide.with(mContext).load(item.imgUrl).apply(RequestOptions.bitmapTransform(RoundedCorners(mContext.resources.getDimensionPixelSize(R.dimen.sx_dp10)))
                .error(R.mipmap.default_cover_ic1))
                .into(helper.getView<ImageView>(com.welrenor.jingdianread.R.id.coverIv))
        // The label list must be non-null. An empty list leaves the detail text blank.
        val label = item.label!!
        var tempStr = ""
        if (!label.isEmpty()) {
            // With more than three labels only the first three are kept and the trailing separator
            // stays before the ellipsis, so [a, b, c, d] becomes "a | b | c | ...".
            if (label.size > 3) {
                for (str in label.subList(0, 3)) {
                    tempStr += "$str | "
                }
                tempStr += "..."

            } else {
                for (str in label) {
                    tempStr += "$str | "
                }
                // Removes the trailing " | ", so [a, b] builds "a | b | " and becomes "a | b".
                tempStr = tempStr.substring(0, tempStr.length - 3)
            }
        }
        helper.setText(com.welrenor.jingdianread.R.id.nameTv, item.typeName)
            .setText(R.id.detailTv,tempStr)
        CustomLog.d(tempStr)
    }
}
