/*
 * Binds one coupon record to a row of item_coupon_layout, drawn one of two ways picked by the type
 * given at construction. Type 1 rows show an enabled coupon with issue time, expiry and a source
 * label chosen from item.type. Type 2 rows show a disabled coupon with a state badge and a single
 * line saying when it expired or was used. Any other type, including null, leaves only the amount
 * text set.
 */
package com.welrenor.duomiread.mvp.mine.account.coupon

import android.support.v7.widget.RecyclerView
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.CouponInfoBean

class CouponAdapter(private val type:Int?,data:MutableList<CouponInfoBean.CouponInfo>?,recyclerView: RecyclerView)
    :BaseRecyclerViewAdapter<CouponInfoBean.CouponInfo>(recyclerView,R.layout.item_coupon_layout,data){


    override fun convert(helper: BaseViewHolder, item: CouponInfoBean.CouponInfo) {

        helper.setText(R.id.tv_read_coupon_count, item.number.toString() + "阅读书券")
        // type is the page TYPE passed in by CouponFragment and is a val, so one adapter instance
        // always renders every row in the same mode.
        if (null != type && type!!.equals(1)){
            helper.setBackgroundRes(R.id.iv_coupon_logo, R.mipmap.item_coupon_enable)
            helper.setText(com.welrenor.jingdianread.R.id.tv_createTime, "发放时间: " + item.startTime)
            helper.setText(com.welrenor.jingdianread.R.id.tv_arrivalTime, "有效日期: " + item.endTime)
            // Codes not listed here, such as "5" and "7", clear tv_get_source.
            when(item.type) {
                "1" -> helper.setText(R.id.tv_get_source, "活动奖励")
                "2" -> helper.setText(R.id.tv_get_source, "签到奖励")
                "3" -> helper.setText(R.id.tv_get_source, "购买书籍")
                "4" -> helper.setText(R.id.tv_get_source, "抽奖")
                "6" -> helper.setText(R.id.tv_get_source, "分享奖励")
                else -> helper.setText(R.id.tv_get_source, "")
            }

        }else if (null != type && type!!.equals(2)) {
            // This mode hides the source and expiry fields, so the single time line carries the
            // history; for example, code "7" with startTime T reads as expired at T.
            helper.setVisible(R.id.iv_coupon_state, true)
            helper.setVisible(R.id.tv_get_source, false)
            helper.setVisible(com.welrenor.jingdianread.R.id.tv_arrivalTime, false)
            helper.setBackgroundRes(R.id.iv_coupon_logo, R.mipmap.item_coupon_disable)
            item.type.let {
                when(it) {
                    "7" -> {
                        helper.setBackgroundRes(R.id.iv_coupon_state, R.mipmap.item_coupon_overdue)
                        helper.setText(com.welrenor.jingdianread.R.id.tv_createTime, "已于 " + item.startTime + " 过期")
                    }
                    "5" -> {
                        helper.setBackgroundRes(R.id.iv_coupon_state, R.mipmap.item_coupon_used)
                        helper.setText(com.welrenor.jingdianread.R.id.tv_createTime, "已于 " + item.startTime + " 使用")
                    }
                    else -> {
                        helper.setBackgroundRes(R.id.iv_coupon_state, R.mipmap.item_coupon_used)
                        helper.setText(com.welrenor.jingdianread.R.id.tv_createTime, "已于 " + item.startTime + " 使用")
                    }
                }
            }
        }


    }

}
