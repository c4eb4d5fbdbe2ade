/*
 * Binds records into bookshelf_item_top_layout cells. For a record with a novelId, it hands the
 * record and the open-animation listener to the BookView, loads the cover and toggles the
 * recommended marker. A record without a novelId gets no binding at all.
 */
package com.welrenor.duomiread.mvp.bookshelf.index

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.ShelfListBean
import com.welrenor.duomiread.widget.BookView

class BookShelfTopAdapter(dataSource: MutableList<ShelfListBean.Record>?,
                          recyclerView: RecyclerView
                          , var listener: BookView.OpenBookAnimEndListener)
    : BaseRecyclerViewAdapter<ShelfListBean.Record>(recyclerView,
    R.layout.bookshelf_item_top_layout, dataSource) {

    override fun convert(helper: BaseViewHolder, item: ShelfListBean.Record) {
        if (!TextUtils.isEmpty(item.novelId)) {
            helper.getView<BookView>(R.id.book).let{
                it.setRecord(item)
                it.setOpenBookAnimEndListener(listener)
            }

            ImageLoadUtils.loadImage(mContext, item.imgUrl, helper.getView(R.id.iv_book_cover))
            // The marker shows only when isRecommended is exactly 1; null or any other value hides
            // it.
            helper.setVisible(R.id.tv_recommended, item.isRecommended != null && item.isRecommended == 1)
        }
    }


}
