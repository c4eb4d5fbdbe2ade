/*
 * Binds each income record to one row of the bean list in ExchangeActivity, showing its title, its
 * time and its bean count.
 */
package com.welrenor.duomiread.mvp.mine.account.exchange

import android.support.v7.widget.RecyclerView
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.WithdrawLoadBean

class BeanCountAdapter(data: MutableList<WithdrawLoadBean.Income>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<WithdrawLoadBean.Income>(recyclerView, R.layout.item_recharge_bean_get, data) {


    override fun convert(helper: BaseViewHolder, item: WithdrawLoadBean.Income) {
        helper.setText(R.id.tv_type_name, item.title)
        helper.setText(R.id.tv_get_bean_time, item.time)
        // bookBean must be non-null or the !! throws, and toInt truncates, so 12.7 shows as 12书豆.
        helper.setText(R.id.tv_bean_count, "${item.bookBean!!.toInt()}书豆")
    }
}
