/*
 * Binds one exchange record to each list row. The base adapter is built with the recycler view,
 * the item layout and an optional data list, and it calls convert for each row with that row's
 * bean. The status string sets the state label's text, color and background, and decides whether
 * the arrival line shows and how it reads. The creation time, amount and bean count are written on
 * every row, whatever the status.
 */
package com.welrenor.duomiread.mvp.mine.account.exchange

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.Html

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.ExchangeRecordBean

class ExchangeRecordAdapter : BaseRecyclerViewAdapter<ExchangeRecordBean> {

    constructor(data: MutableList<ExchangeRecordBean>?, recyclerView: RecyclerView) : super(
        recyclerView, R.layout.item_exchange_layout, data
    )

    override fun convert(helper: BaseViewHolder, item: ExchangeRecordBean) {
        // Status is compared as a string; only "1", "2" and "3" change the state and arrival
        // views, and any other value leaves them as they are. "1" and "2" undo what a recycled
        // row kept from another status.
        when (item.status) {
            "1" -> {
                helper.setText(R.id.tv_state, "处理中")
                helper.setTextColor(R.id.tv_state, Color.parseColor("#2E3138"))
                // Background resource 0 removes any drawable, so a row reused from status "2" or
                // "3" loses the background those branches set.
                helper.setBackgroundRes(R.id.tv_state, 0)
                helper.setVisible(R.id.tv_arrivalTime, true)
                // Html.fromHtml turns the font tag into a styled span, so only the arrival time
                // takes the accent color inside the surrounding text.
                helper.setText(
                    R.id.tv_arrivalTime,
                    Html.fromHtml("预计 <font color=\"#FF7F4C\">${item.arrivalTime}</font> 到账")
                )
            }
            "2" -> {
                helper.setText(R.id.tv_state, "已处理")
                helper.setTextColor(R.id.tv_state, Color.parseColor("#b2b2b2"))
                helper.setText(R.id.tv_arrivalTime, "${item.arrivalTime} 已到账")
                helper.setBackgroundRes(R.id.tv_state, R.drawable.yj_edeef0_10)
                helper.setVisible(R.id.tv_arrivalTime, true)
            }
            "3" -> {
                helper.setTextColor(R.id.tv_state, Color.parseColor("#E64340"))
                helper.setText(R.id.tv_state, "提现失败")
                helper.setBackgroundRes(R.id.tv_state, R.drawable.yj_edeef0_10)
                helper.setVisible(R.id.tv_arrivalTime, false)
            }
        }
        // These three fields are set outside the when, so they are refreshed for any status,
        // including values the when ignores.
        helper.setText(R.id.tv_createTime, item.createTime)
        helper.setText(R.id.tv_bagAmount, "微信红包 ${item.amount}元")
        helper.setText(R.id.tv_beanNumber, "书豆 ${item.number}")
    }

}
