/*
 * Shows each sign-in reward as an icon plus a label built from a reward-type prefix and the prize
 * count. The base adapter supplies the layout and the data list, and convert only chooses the
 * drawable and the text for the row from prizeType.
 */
package com.welrenor.duomiread.mvp.bookshelf.sign

import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.SignResultBean

class SignPriceAdapter(data: List<SignResultBean>?, recyclerView: RecyclerView) :
        BaseRecyclerViewAdapter<SignResultBean>(recyclerView, R.layout.item_sign_price, data) {

    override fun convert(helper: BaseViewHolder, item: SignResultBean) {
        // Types 1 to 7 each map to their own drawable and label prefix. For example, prizeType 2
        // with prizeNumber 5 shows the second icon and the text 书券+5. For any other value no
        // branch matches, so convert sets neither the icon nor the text for that row.
        when (item.prizeType) {
            1 -> {//书豆
                helper.getView<ImageView>(R.id.signIv).setImageResource(R.drawable.sign_price_type1)
                helper.setText(R.id.signRewardTv, "书豆+${item.prizeNumber}")
            }
            2 -> {//书券
                helper.getView<ImageView>(R.id.signIv).setImageResource(R.drawable.sign_price_type2)
                helper.setText(R.id.signRewardTv, "书券+${item.prizeNumber}")
            }
            3 -> {//书券碎片
                helper.getView<ImageView>(R.id.signIv).setImageResource(R.drawable.sign_price_type3)
                helper.setText(R.id.signRewardTv, "书券碎片+${item.prizeNumber}")
            }
            4 -> {//活跃度
                helper.getView<ImageView>(R.id.signIv).setImageResource(R.drawable.sign_price_type4)
                helper.setText(R.id.signRewardTv, "活跃度+${item.prizeNumber}")
            }
            5 -> {//畅读卡
                helper.getView<ImageView>(R.id.signIv).setImageResource(R.drawable.sign_price_type5)
                helper.setText(R.id.signRewardTv, "畅读卡+${item.prizeNumber}")
            }
            6 -> {//经验
                helper.getView<ImageView>(R.id.signIv).setImageResource(R.drawable.sign_price_type6)
                helper.setText(R.id.signRewardTv, "经验+${item.prizeNumber}")
            }
            7 -> {//书币
                helper.getView<ImageView>(R.id.signIv).setImageResource(R.drawable.sign_price_type7)
                helper.setText(R.id.signRewardTv, "书币+${item.prizeNumber}")
            }
        }
    }
}
