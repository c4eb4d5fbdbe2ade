/*
 * Shows each NovelBean row in new_index_type_item_layout with a rounded cover from ImageLoadUtils,
 * the name, author, type name and description, plus a finished label tied to isEnd.
 */
package com.welrenor.duomiread.mvp.bookstore.booklist

import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.NovelBean

class BookListAdapter(data: List<NovelBean>?, recyclerView: RecyclerView) :
    BaseRecyclerViewAdapter<NovelBean>(
        recyclerView, R.layout.new_index_type_item_layout, data
    ) {
    /**
     * Every field is rebound each time a row is reused, so no value from an earlier item stays in
     * the view.
     */
    override fun convert(helper: BaseViewHolder, item: NovelBean) {
        ImageLoadUtils.loadImageWithRound(mContext, item.imgUrl, helper.getView<ImageView>(R.id.coverIv))
        helper.setText(R.id.nameTv, item.novelName)
        helper.setText(R.id.authTv, item.author)
        helper.setText(R.id.categoryTv, item.typeName)
        helper.setText(R.id.descTv, item.description)
        // true shows the finished label; false or null hides it.
        helper.setGone(R.id.isFinishTv, item.isEnd == true)
    }
}
