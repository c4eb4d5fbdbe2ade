/*
 * Binds Novel items to new_index_type5_item_layout rows that show the cover, name, grade,
 * category, author and a finished marker.
 */
package com.welrenor.duomiread.mvp.bookstore.index

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.widget.ImageView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexTabBean.Lists.DicType.Novel

class NormalItemAdapter(data: MutableList<Novel>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<Novel>(recyclerView, R.layout.new_index_type5_item_layout, data) {
    override fun convert(helper: BaseViewHolder, item: Novel) {
        // Only items with a non-empty novelId are bound; for any other item the row's views are
        // left as they are.
        if (!TextUtils.isEmpty(item.novelId)) {
            // The cover uses the same sx_dp3 rounded corners and default_cover_ic placeholder as
            // the category adapters.
            Glide.with(mContext).load(item.imgUrl).apply(RequestOptions.bitmapTransform(RoundedCorners(mContext.resources.getDimensionPixelSize(R.dimen.sx_dp3))).placeholder(R.mipmap.default_cover_ic)).into(helper.getView<ImageView>(R.id.coverIv))
            helper.setText(R.id.nameTv, item.novelName)
            helper.setText(R.id.tv_grade, item.grade.toString() + "")
            helper.setVisible(R.id.tv_grade, true)
            // The category and author text come directly from typeName and author, with no
            // fallback for empty values.
            helper.setText(R.id.categoryTv, item.typeName)
            helper.setText(R.id.authTv, item.author)
            // In this view holder, true shows isFinishTv; false or null hides it.
            helper.setGone(R.id.isFinishTv, item.isEnd == true)
        }
    }
}
