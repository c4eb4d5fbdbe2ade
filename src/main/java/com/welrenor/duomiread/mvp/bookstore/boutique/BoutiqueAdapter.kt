/*
 * Binds each book group to a row with a background image, a title and a nested horizontal list of
 * its novels. The nested list uses BookAdapter. Tapping a novel in it opens BookDetailActivity
 * with that novel's novelId. Each bind builds a new layout manager and BookAdapter for the row's
 * inner RecyclerView, replacing what a recycled row held before.
 */
package com.welrenor.duomiread.mvp.bookstore.boutique

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity

class BoutiqueAdapter(data: List<IndexTabBean.Lists.DicType>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<IndexTabBean.Lists.DicType>(recyclerView, R.layout.boutique_item_layout, data){
    override fun convert(helper: BaseViewHolder, item: IndexTabBean.Lists.DicType) {
        ImageLoadUtils.loadImage(mContext,item.imgUrl,helper.getView<ImageView>(R.id.bgIv))
        helper.setText(R.id.titleTv,item.nmae)
        // Rows are reused across groups, so the inner list is set up again on every bind.
        helper.getView<RecyclerView>(R.id.recyclerViewBook).run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            adapter = BookAdapter(this,item.novelList).apply {
                setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
                    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                        // The adapter argument is the inner BookAdapter, whose data holds Novel
                        // items. The clicked position is cast to Novel to read its novelId.
                        BookDetailActivity.startActivity(this@BoutiqueAdapter.mContext,(adapter.data[position] as IndexTabBean.Lists.DicType.Novel).novelId)
                    }
                })
            }
        }
    }




    class BookAdapter(recyclerView: RecyclerView, data: List<IndexTabBean.Lists.DicType.Novel>?) : BaseRecyclerViewAdapter<IndexTabBean.Lists.DicType.Novel>(recyclerView, R.layout.boutique_book_item_layout, data){
        /**
         * The item may be null here. In that case a null image URL and a null name are passed on.
         */
        override fun convert(helper: BaseViewHolder, item: IndexTabBean.Lists.DicType.Novel?) {
            ImageLoadUtils.loadImage(mContext,item?.imgUrl,helper.getView<ImageView>(R.id.coverIv))
            helper.setText(R.id.nameTv,item?.novelName)
        }
    }
}
