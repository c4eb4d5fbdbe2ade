/*
 * Binds category names into a list and marks one row selected by comparing the stored position
 * with each row's layout position. setselected stores a new position and rebinds every row, so
 * only one row is selected at a time.
 */
package com.welrenor.duomiread.mvp.bookstore.ranking

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.RankingBean

/**
 * <p>说明：排行榜左侧栏目显示适配器</p>
 */

class RankingLeftAdapter constructor(data: MutableList<RankingBean>?, recyclerView: RecyclerView): BaseRecyclerViewAdapter<RankingBean>(recyclerView,R.layout.category_big_item_layout,data) {

    /**
     * -1 means no row is selected until the first bind sets it to 0.
     */
    var position:Int = -1

    private var isFirst:Boolean = true

    override fun convert(helper: BaseViewHolder, item: RankingBean) {
        // Only the first convert call sets position 0, so the first row starts selected and later
        // setselected values are not reset.
        if(isFirst){
            isFirst = false
            position = 0
        }
        helper.getView<TextView>(R.id.nameTv).isSelected = position==helper.layoutPosition
        helper.setText(R.id.nameTv,item.typeName)
    }

    fun setselected(position:Int){
        this.position = position
        notifyDataSetChanged()
    }
}
