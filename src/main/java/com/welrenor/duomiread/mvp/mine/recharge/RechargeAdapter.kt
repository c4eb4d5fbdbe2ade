/*
 * Shows recharge products as selectable cards and tracks one selected position, which the activity
 * sets by index.
 */
package com.welrenor.duomiread.mvp.mine.recharge

import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.TextView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.ProductsBean

class RechargeAdapter(data: MutableList<ProductsBean.Product>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<ProductsBean.Product>(recyclerView, R.layout.mine_recharge_item_layout, data) {
    /**
     * -1 means no card is selected. setSelected stores an index and rebinds every row so the old
     * card loses its highlight; for example, setSelected(1) leaves only the second card selected.
     */
    private var position = -1
    override fun convert(helper: BaseViewHolder, item: ProductsBean.Product) {
        val oringal = StringBuilder()
        oringal.append(item.hint1)
        // hint3 is wrapped in a font tag so that fromHtml shows it in a highlight colour after
        // hint1.
        oringal.append("<font color=\"#FFB999\">" + item.hint3 + "</font>")
        helper.getView<TextView>(R.id.name1Tv).text = Html.fromHtml(oringal.toString())
        helper.setText(R.id.name2Tv, "¥ ${item.price}")
        helper.setText(R.id.name3Tv, item.hint2)
        // The recommend badge shows only when isRecommend is exactly "1".
        helper.setVisible(R.id.recomondIv, "1" == item.isRecommend)
        helper.getView<View>(R.id.typeFl).isSelected = position == helper.layoutPosition
    }

    fun setSelected(position: Int) {
        this.position = position
        notifyDataSetChanged()
    }
}
