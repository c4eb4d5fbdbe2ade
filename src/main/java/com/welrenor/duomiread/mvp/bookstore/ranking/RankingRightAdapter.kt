/*
 * Fills each row of a ranking list from one SexRankingBean. The row's rank number and badge come
 * from its position in the list, the cover image loads from the item's URL, and the name, author,
 * category and description are set as text.
 */
package com.welrenor.duomiread.mvp.bookstore.ranking

import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.SexRankingBean

class RankingRightAdapter(data: List<SexRankingBean>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<SexRankingBean>(recyclerView, R.layout.ranking_right_item_layout, data) {

    override fun convert(helper: BaseViewHolder, item: SexRankingBean) {
        val rankTv = helper.getView<TextView>(R.id.rankTv)
        // The rank shown starts at one, so position 0 shows "1" and position 9 shows "10".
        rankTv.text = "${helper.layoutPosition + 1}"
        // Positions 0, 1 and 2 each get their own badge background. Every later row uses
        // ranking_4_ic, so ranks 4 and 50 differ only in their number.
        when (helper.layoutPosition) {
            0 -> rankTv.setBackgroundResource(R.mipmap.ranking_1_ic)
            1 -> rankTv.setBackgroundResource(R.mipmap.ranking_2_ic)
            2 -> rankTv.setBackgroundResource(R.mipmap.ranking_3_ic)
            else -> rankTv.setBackgroundResource(R.mipmap.ranking_4_ic)
        }
        ImageLoadUtils.loadImage(mContext, item.imgUrl, helper.getView(R.id.coverIv) as ImageView)
        helper.setText(R.id.nameTv, item.novelName)
        helper.setText(R.id.authTv, item.author)
        helper.setText(R.id.categoryTv, item.typeName)
        helper.setText(R.id.descTv, item.description)
    }
}
