/*
 * Binds each IndexTypeBean.Novel to new_index_type_item_layout: the cover is loaded with Glide,
 * rounded by the sx_dp3 dimension and replaced by default_cover_ic when loading fails, then the
 * finish tag and the text fields are set. The data list may start null, as FreeActivity passes it,
 * and be supplied later by setNewData.
 */
package com.welrenor.duomiread.mvp.bookstore.index.free

import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexTypeBean

class IndexTypeAdapter(data: MutableList<IndexTypeBean.Novel>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<IndexTypeBean.Novel>(recyclerView, R.layout.new_index_type_item_layout, data) {


    override fun convert(helper: BaseViewHolder, item: IndexTypeBean.Novel) {
        // The corner radius is read in pixels from resources on every bind, so it follows the
        // sx_dp3 value for the device's density.
        Glide.with(mContext)
                .load(item.imgUrl)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(mContext.resources.getDimensionPixelSize(R.dimen.sx_dp3))).error(R.mipmap.default_cover_ic))
                .into(helper.getView<ImageView>(R.id.coverIv))

        // With a null isEnd, the finish tag is hidden.
        helper.setGone(R.id.isFinishTv, item.isEnd == true)
        // All text fields are set on every bind, so a recycled row never shows the previous
        // novel's text.
        helper.setText(R.id.nameTv, item.novelName)
        helper.setText(R.id.authTv, item.author)
        helper.setText(R.id.categoryTv, item.typeName)
        helper.setText(R.id.descTv, item.description)
    }
}
