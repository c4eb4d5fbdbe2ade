/*
 * Binds VIP product rows, marking the selected position and showing each product's price either in
 * coins or as a money amount. Callers set the coin count with setMaxCoin and the selection with
 * setCurrentProducts; only setCurrentProducts triggers a rebind.
 */
package com.welrenor.duomiread.mvp.mine.vip

import android.support.v7.widget.RecyclerView
import android.view.View
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.VipProductsBean

class OpenVipAdapter(data : MutableList<VipProductsBean.Product>?,recyclerView: RecyclerView) : BaseRecyclerViewAdapter<VipProductsBean.Product>(recyclerView,R.layout.vip_product_item_layout,data) {

    private var coinCount = 0
    /**
     * Holds the adapter position of the selected row, compared with layoutPosition; the default 0
     * selects the first row.
     */
    private var currentProducts :Int =0

    override fun convert(helper: BaseViewHolder, item: VipProductsBean.Product) {
        helper.setText(R.id.productTv,item.name)
        helper.setText(com.welrenor.jingdianread.R.id.descTv,item.remark)
        if (currentProducts ==helper.layoutPosition) {
            helper.getView<View>(R.id.productFl).isSelected = true
        }else helper.getView<View>(R.id.productFl).isSelected = false
        if ("1" == item.isRecommend) {
            helper.setGone(R.id.recomondIv,true)
        }else helper.setGone(R.id.recomondIv,false)
        // The check is strictly greater: with coinCount 100, a product costing 100 coins still
        // shows the ¥ fee amount.
        if (coinCount > item.coinNumber) {
            helper.setText(R.id.descTv2,"" + item.coinNumber)
            helper.setGone(R.id.iv_coin,true)
        }else {
            helper.setText(R.id.descTv2,"¥  " + item.feeAmount)
            helper.setGone(R.id.iv_coin,false)
        }
    }

    fun setCurrentProducts(id:Int) {
        this.currentProducts = id
        notifyDataSetChanged()
    }

    /**
     * Does not notify the adapter, so the new count shows only when rows are next bound.
     */
    fun setMaxCoin(count : Int) {
        coinCount = count
    }

}
