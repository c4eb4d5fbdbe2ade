/*
 * Shows each similar-book item in sim_item_layout as a cover with rounded corners and the novel
 * name. Passing the RecyclerView, layout and data to BaseRecyclerViewAdapter is all the set-up it
 * needs.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.SimiPopuBean

class SimAdapter(data: List<SimiPopuBean>?, recyclerView: RecyclerView) :
    BaseRecyclerViewAdapter<SimiPopuBean>(
        recyclerView, R.layout.sim_item_layout, data
    ) {
    override fun convert(helper: BaseViewHolder, item: SimiPopuBean) {
        // The corner radius comes from the sx_dp3 dimension, converted to pixels for the current
        // screen. The default cover stays in place until item.imgUrl loads.
        Glide.with(mContext).load(item.imgUrl).apply(
            RequestOptions
                .bitmapTransform(RoundedCorners(mContext.resources.getDimensionPixelSize(R.dimen.sx_dp3)))
                .placeholder(R.mipmap.default_cover_ic)
        ).into(helper.getView<ImageView>(R.id.coverIv))
        helper.setText(R.id.nameTv, item.novelName)
    }
}
