/*
 * Binds each Novel to a category_bottom_item_layout cell that shows its cover and name.
 */
package com.welrenor.duomiread.mvp.bookstore.index

import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexTabBean.Lists.DicType.Novel

class CategoryBottomAdapter(data: MutableList<Novel>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<Novel>(recyclerView, R.layout.category_bottom_item_layout, data) {

    override fun convert(helper: BaseViewHolder, item: Novel) {
        // Glide crops the cover with corners of the sx_dp3 dimension in pixels and shows
        // default_cover_ic until imgUrl loads. Every item is bound the same way, with no check on
        // novelId.
        Glide.with(mContext).load(item.imgUrl).apply(RequestOptions.bitmapTransform(RoundedCorners(mContext.resources.getDimensionPixelSize(R.dimen.sx_dp3))).placeholder(R.mipmap.default_cover_ic)).into(helper.getView<ImageView>(R.id.coverIv))
        helper.setText(R.id.nameTv, item.novelName)
    }
}
