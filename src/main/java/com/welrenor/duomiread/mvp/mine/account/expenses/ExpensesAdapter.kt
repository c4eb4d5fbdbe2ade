/*
 * Binds one spending entry to each row. The type given at construction picks the currency icon for
 * every row: 1, 2 or 3 each choose an icon, and any other value, including null, leaves the
 * layout's icon as it is.
 */
package com.welrenor.duomiread.mvp.mine.account.expenses

import android.support.v7.widget.RecyclerView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.zennorex.appbase.utils.TimeUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.ShoppingBean

import java.text.SimpleDateFormat

class ExpensesAdapter(private val type:Int?,data: MutableList<ShoppingBean.Title>?, recyclerView: RecyclerView) :
    BaseRecyclerViewAdapter<ShoppingBean.Title>(recyclerView,R.layout.shopping_item_layout,data) {

    override fun convert(helper: BaseViewHolder, item: ShoppingBean.Title) {
        when(type){
            1->helper.setImageResource(R.id.goldIv,R.mipmap.currency_gold)
            2->helper.setImageResource(R.id.goldIv,R.mipmap.currency_beans)
            3->helper.setImageResource(R.id.goldIv,R.mipmap.currency_coupon)
        }
        helper.setText(R.id.payInfoTv,"${item.remarks}")
        helper.setText(R.id.shubiTv,item.payCoin?.toString())
        // createTime is in seconds and is multiplied by 1000 for the millisecond formatter, so
        // 1600000000 becomes 1600000000000. A null createTime gives a null product.
        helper.setText(R.id.payTimeTv,TimeUtils.milliseconds2String(item.createTime?.times(1000),SimpleDateFormat("MM月dd日 HH:mm")))
    }
}
