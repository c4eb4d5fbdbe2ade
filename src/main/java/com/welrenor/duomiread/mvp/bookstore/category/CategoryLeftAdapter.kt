/*
 * Lists category names with at most one row marked selected. setselected stores the index and
 * redraws every row, and convert sets the name view's selected state on the row whose
 * layoutPosition equals that index.
 */
package com.welrenor.duomiread.mvp.bookstore.category

import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.CategoryBean

/**
 * @function 分类
 */
class CategoryLeftAdapter(data: MutableList<CategoryBean>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<CategoryBean>(recyclerView,R.layout.category_big_item_layout,data){
    /**
     * The value -1 matches no row, so nothing is selected until setselected is called.
     */
    var position = -1

    override fun convert(helper: BaseViewHolder, item: CategoryBean) {
        (helper.getView<TextView>(com.welrenor.jingdianread.R.id.nameTv)).isSelected = this.position == helper.layoutPosition
        helper.setText(com.welrenor.jingdianread.R.id.nameTv,item.typeName)
    }
    fun setselected(position: Int){
        this.position = position
        notifyDataSetChanged()
    }
}
