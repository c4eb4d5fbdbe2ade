/*
 * Binds each ranked novel to a row: a rounded cover loaded through Glide, text fields, a finish
 * label and a rank badge for the first five rows. The badge set comes from the isBoy flag given by
 * the fragment, and positions are shifted by headerLayoutCount so the fragment's banner header is
 * not counted as a rank.
 */
package com.welrenor.duomiread.mvp.bookstore.ranking

import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.zennorex.appbase.utils.CustomLog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexTypeBean

/**
 * <p>说明：排行榜适配器</p>
 */

class RankingAdapter constructor(data: MutableList<IndexTypeBean.Novel>?, recyclerView: RecyclerView,
                                 private val isBoy:Boolean): BaseRecyclerViewAdapter<IndexTypeBean.Novel>(recyclerView,R.layout.new_index_type3_item_layout,data) {
    override fun convert(helper: BaseViewHolder, item: IndexTypeBean.Novel) {
        // Corner radius comes from the sx_dp3 dimension, and a failed load falls back to
        // default_cover_ic.
        Glide.with(mContext)
                .load(item.imgUrl)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(mContext.resources.getDimensionPixelSize(R.dimen.sx_dp3)))
                        .error(R.mipmap.default_cover_ic))
                .into(helper.getView<ImageView>(R.id.coverIv))
        item.apply {
            // isEnd true shows the finish label; false or null hides it.
            helper.setGone(R.id.isFinishTv, item.isEnd == true)
            helper.setText(R.id.nameTv,item.novelName)
            helper.setText(R.id.authTv,item.author)
            helper.setText(R.id.categoryTv,item.typeName)
            helper.setText(R.id.descTv,item.description)
            // Logs the holder position on every bind.
            CustomLog.d("helper.adapterPosition"+helper.adapterPosition)
            if(isBoy){
                // Subtracting headerLayoutCount turns the holder position into a zero-based rank:
                // with one header, the first novel sits at adapterPosition 1, maps to 0 and gets
                // ranking_list_b1.
                when(helper.adapterPosition - headerLayoutCount){
                    0-> ImageLoadUtils.loadImageNoPlace(mContext,R.drawable.ranking_list_b1,helper.getView(R.id.iv_ranking))
                    1->ImageLoadUtils.loadImageNoPlace(mContext,R.drawable.ranking_list_b2,helper.getView(R.id.iv_ranking))
                    2->ImageLoadUtils.loadImageNoPlace(mContext,R.drawable.ranking_list_b3,helper.getView(R.id.iv_ranking))
                    // Ranks 3 and 4 use the same book_rank4 and book_rank5 badges in both
                    // branches; only the top three differ.
                    3->ImageLoadUtils.loadImageNoPlace(mContext,R.drawable.book_rank4,helper.getView(R.id.iv_ranking))
                    4->ImageLoadUtils.loadImageNoPlace(mContext,R.drawable.book_rank5,helper.getView(R.id.iv_ranking))
                    else->{
                        // Rows from the sixth on pass null in place of a badge drawable, so each
                        // bound row still sets iv_ranking instead of leaving it to whatever a
                        // recycled view last showed.
                        ImageLoadUtils.loadImageNoPlace(mContext,null,helper.getView(R.id.iv_ranking))
                    }
                }
            }else{
                // The female branch takes layoutPosition rather than adapterPosition, minus the
                // same header count.
                when(helper.layoutPosition - headerLayoutCount){
                    0-> ImageLoadUtils.loadImageNoPlace(mContext,R.drawable.book_rank1,helper.getView(R.id.iv_ranking))
                    1->ImageLoadUtils.loadImageNoPlace(mContext,R.drawable.book_rank2,helper.getView(R.id.iv_ranking))
                    2->ImageLoadUtils.loadImageNoPlace(mContext,R.drawable.book_rank3,helper.getView(R.id.iv_ranking))
                    3->ImageLoadUtils.loadImageNoPlace(mContext,R.drawable.book_rank4,helper.getView(R.id.iv_ranking))
                    4->ImageLoadUtils.loadImageNoPlace(mContext,R.drawable.book_rank5,helper.getView(R.id.iv_ranking))
                    else->{
                        ImageLoadUtils.loadImageNoPlace(mContext,null,helper.getView(R.id.iv_ranking))
                    }
                }
            }
        }
    }



}
