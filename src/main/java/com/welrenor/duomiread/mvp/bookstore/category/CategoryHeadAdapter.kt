package com.welrenor.duomiread.mvp.bookstore.category

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.support.v7.widget.RecyclerView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.CategoryDetailBean

/**
 * @function 分类
 */
class CategoryHeadAdapter(data: MutableList<CategoryDetailBean.Son>?, recyclerView: RecyclerView) :
        BaseRecyclerViewAdapter<CategoryDetailBean.Son>(recyclerView, R.layout.category_son_item_layout, data) {

    override fun convert(helper: BaseViewHolder, item: CategoryDetailBean.Son) {
        // The cover is loaded into coverIv and the request is bound to that view. On a failed
        // load coverIv is cleared.
        Glide.with(mContext).asDrawable()
            .load(item.imgUrl)
            .into(helper.getView<ImageView>(com.welrenor.jingdianread.R.id.coverIv))
        // The title is set right away and does not wait for the image request.
        helper.setText(com.welrenor.jingdianread.R.id.nameTv, item.typeName)
    }
}
