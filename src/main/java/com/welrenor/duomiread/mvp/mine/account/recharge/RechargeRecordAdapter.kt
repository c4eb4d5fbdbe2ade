/*
 * Fills one recharge-record row with the payment channel, the amount after a currency sign and the
 * creation time.
 */
package com.welrenor.duomiread.mvp.mine.account.recharge

import android.support.v7.widget.RecyclerView
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.zennorex.appbase.utils.TimeUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.RechargeRecordBean
import java.text.SimpleDateFormat

class RechargeRecordAdapter(data: MutableList<RechargeRecordBean.Bill>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<RechargeRecordBean.Bill>(recyclerView, R.layout.rechargerecord_item_layout, data) {

    override fun convert(helper: BaseViewHolder, item: RechargeRecordBean.Bill) {
        helper.run {
            item.run {
                // "1" shows WeChat Pay and "2" shows Alipay; any other payState sets no text on
                // payInfoTv.
                when (payState) {
                    "1" -> setText(R.id.payInfoTv, "微信支付")
                    "2" -> setText(R.id.payInfoTv, "支付宝支付")
                }
                setText(R.id.shubiTv, "¥ $totalMoney")
                // createTime is in seconds and is multiplied by 1000 for milliseconds, so
                // 1600000000 becomes 1600000000000; the safe call leaves a null createTime null.
                setText(R.id.payTimeTv, TimeUtils.milliseconds2String(createTime?.times(1000), SimpleDateFormat("yyyy-MM-dd HH:mm:ss")))
            }
        }
    }
}
