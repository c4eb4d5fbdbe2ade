/*
 * Fills each row of the book-list center's lower list from one BookListDetailsBean. The title and
 * referral text come from the nested bookList, and the covers of the first three novels load as
 * rounded images. The view and share counts get the 次 suffix, and the row shows how many novels
 * the entry holds.
 */
package com.welrenor.duomiread.mvp.bookstore.recommend

import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.BookListDetailsBean

class BookListBottomAdapter : BaseRecyclerViewAdapter<BookListDetailsBean> {
    constructor(data: MutableList<BookListDetailsBean>?, recyclerView: RecyclerView) : super(recyclerView, R.layout.item_booklist_center_bottom, data)

    override fun convert(helper: BaseViewHolder, item: BookListDetailsBean) {
        var bookList = item.bookList
        helper.setText(R.id.tv_bookListName, bookList?.title)
        helper.setText(R.id.tv_bookListDesp, bookList?.homeReferrals)
        ImageLoadUtils.loadImageWithRound(mContext, item.novels?.get(0)?.imgUrl, helper.getView<ImageView>(R.id.iv_book1))
        ImageLoadUtils.loadImageWithRound(mContext, item.novels?.get(1)?.imgUrl, helper.getView<ImageView>(R.id.iv_book2))
        ImageLoadUtils.loadImageWithRound(mContext, item.novels?.get(2)?.imgUrl, helper.getView<ImageView>(R.id.iv_book3))
        // If bookList is null, the string template prints "null", so the text becomes "null次".
        helper.setText(R.id.tv_read_count, "${bookList?.viewCount}次")
        helper.setText(R.id.tv_share_count, "${bookList?.shareCount}次")
        // For twelve novels this shows 共12部. It counts every novel, even though only three covers
        // are drawn.
        helper.setText(R.id.tv_book_count, "共" + item.novels!!.size + "部")
    }

}
