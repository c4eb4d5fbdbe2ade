/*
 * Binds Novel items to category_mid_item_layout cells. An item with an empty novelId becomes a
 * "see more" cell instead of a book. Book cells show the cover, name and grade, while the see-more
 * cell hides the grade and shows a fixed image and label.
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

class CategoryMidAdapter(data: MutableList<Novel>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<Novel>(recyclerView, R.layout.category_mid_item_layout, data) {
    override fun convert(helper: BaseViewHolder, item: Novel) {
        // TextUtils.isEmpty treats both null and "" as empty, so either value sends the item to
        // the see-more branch.
        if (!TextUtils.isEmpty(item.novelId)) {
            Glide.with(mContext).load(item.imgUrl).apply(RequestOptions.bitmapTransform(RoundedCorners(mContext.resources.getDimensionPixelSize(R.dimen.sx_dp3))).placeholder(R.mipmap.default_cover_ic)).into(helper.getView<ImageView>(R.id.coverIv))
            helper.setText(R.id.nameTv, item.novelName)
            helper.setText(R.id.tv_grade, item.grade.toString() + "")
            helper.setVisible(R.id.tv_grade, true)
        } else {
            // The grade is hidden here because a recycled cell may have shown it for a book.
            helper.setVisible(R.id.tv_grade, false)
            // Clearing the Glide request first stops a pending cover load on this recycled view
            // from replacing the read_more image.
            Glide.with(mContext).clear(helper.getView<ImageView>(R.id.coverIv))
            helper.setImageResource(R.id.coverIv, R.drawable.read_more)
            helper.setText(R.id.nameTv, "查看更多>")
        }

    }
}
