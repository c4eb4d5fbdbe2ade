/*
 * Binds each MineBean to one mine_item_layout row of the given RecyclerView, showing its title as
 * text and its img as an image.
 */
package com.welrenor.duomiread.mvp.mine

import android.support.v7.widget.RecyclerView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.MineBean

class MineAdapter(data:List<MineBean>?, recyclerView: RecyclerView): BaseRecyclerViewAdapter<MineBean>(recyclerView, R.layout.mine_item_layout,data) {

    /**
     * Runs once per bound row; img is handed to setImageResource, so it must be a drawable
     * resource id.
     */
    override fun convert(helper: BaseViewHolder, item: MineBean) {
        helper.setText(R.id.titleTv,item.title)
        helper.setImageResource(R.id.imgIv,item.img)
    }
}
