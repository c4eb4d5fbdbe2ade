/*
 * Recycler adapter that binds guess-you-like novels into new_index_type_item_layout rows. On each
 * bind it loads the cover with Glide, rounds it by the sx_dp3 dimension and falls back to
 * default_cover_ic if loading fails. It then sets the finished label, name, author, category,
 * description and view count on the row's views.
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
import com.welrenor.duomiread.model.bean.GuestLikeBean

/**
 *猜你喜欢
 */

class GuessLikeAdapter(data: MutableList<GuestLikeBean.GuestLikeNovel>?,recyclerView: RecyclerView) : BaseRecyclerViewAdapter<GuestLikeBean.GuestLikeNovel>(recyclerView,R.layout.new_index_type_item_layout, data) {

    override fun convert(helper: BaseViewHolder, item: GuestLikeBean.GuestLikeNovel) {
        // The corner radius is resolved to pixels from sx_dp3 on every bind, so it follows the
        // screen density.
        Glide.with(mContext).load(item.imgUrl).apply(RequestOptions.bitmapTransform(RoundedCorners(mContext.resources.getDimensionPixelSize(R.dimen.sx_dp3))).error(R.mipmap.default_cover_ic))
                .into(helper.getView<ImageView>(R.id.coverIv))

       //内容是否完结
        val isEnd = item.isEnd
        // A null isEnd hides the recycled row's isFinishTv, whatever its previous item showed.
        if(isEnd!=null){
            // setGone takes a visible flag, so the finished label shows only when isEnd is true
            // and is gone when it is false.
            helper.setGone(R.id.isFinishTv, isEnd)
        } else {
            helper.setGone(R.id.isFinishTv, false)
        }
        helper.setText(R.id.nameTv, item.novelName)
        helper.setText(R.id.authTv, item.author)
        helper.setText(R.id.categoryTv, item.typeName)
        helper.setText(R.id.descTv, item.description)
        // The read count is made visible again on every bind, whatever state the recycled row had.
        helper.setVisible(R.id.tv_read_count, true)
        helper.setText(R.id.tv_read_count,item.viewCount)

    }

}
