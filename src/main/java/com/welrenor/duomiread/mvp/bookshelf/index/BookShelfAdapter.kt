/*
 * Binds bookshelf records to grid cells. A record with a novelId shows its cover, name, reading
 * progress and a purchase or new-chapter badge. A record without one is rendered as the add-book
 * cell instead. Each BookView receives its record and the single open-animation listener passed to
 * the constructor.
 */
package com.welrenor.duomiread.mvp.bookshelf.index

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.widget.ProgressBar
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.ShelfListBean
import com.welrenor.duomiread.widget.BookView

class BookShelfAdapter(dataSource: MutableList<ShelfListBean.Record>?,
                       recyclerView: RecyclerView,
                       var listener: BookView.OpenBookAnimEndListener) :
        BaseRecyclerViewAdapter<ShelfListBean.Record>(recyclerView,
                R.layout.bookshelf_item_layout, dataSource) {

    override fun convert(helper: BaseViewHolder, item: ShelfListBean.Record) {
        if (!TextUtils.isEmpty(item.novelId)) {
            helper.getView<BookView>(R.id.book).setRecord(item)
            helper.getView<BookView>(R.id.book).setOpenBookAnimEndListener(listener)


            ImageLoadUtils.loadImage(mContext, item.imgUrl, helper.getView(R.id.iv_book_cover))
            helper.setText(R.id.nameTv, item.novelName)
            // billRow is shown as-is except for exact 100% and 0% forms, which become "finished"
            // (已读完) and "not read" (未阅读); for example "45.5%" stays unchanged.
            helper.setText(R.id.progressTv, when (item.billRow) {
                "100%" -> "已读完"
                "100.00%" -> "已读完"
                "0%" -> "未阅读"
                "0.00%" -> "未阅读"
                else -> item.billRow
            })
            val progressBar = helper.getView<ProgressBar>(R.id.progressPb)
            // Parses the percentage for the bar: "45.5%" drops the % sign to 45.5 and truncates to
            // 45. A null value, a missing trailing %, or unparsable text gives 0.
            progressBar.progress = item.billRow?.takeIf { it.endsWith("%") }?.dropLast(1)?.toFloatOrNull()?.toInt() ?: 0
            // The badge is hidden only when isPurchase is explicitly false and isUpdate is not 1;
            // a null isPurchase keeps it visible.
            if (item.isPurchase == false && (item.isUpdate == null || item.isUpdate != 1)) {
                helper.setVisible(R.id.isBuy, false)
            } else {
                helper.setVisible(R.id.isBuy, true)
            }
            // When both flags apply, the purchased image is set last and replaces the new-chapter
            // image.
            if (item.isUpdate != null && item.isUpdate == 1) {
                helper.setImageResource(R.id.isBuy, R.drawable.book_has_new)
            }
            if (item.isPurchase == true) {
                helper.setImageResource(R.id.isBuy, R.drawable.book_has_buy)

            }
            // Both branches set all four visibilities, because recycled holders may still carry
            // the other branch's state.
            helper.setVisible(R.id.progressTv, true)
            helper.setVisible(R.id.nameTv, true)
            helper.setGone(R.id.coverCv, true)
            helper.setGone(R.id.addFl, false)
        } else {
            helper.setVisible(R.id.progressTv, false)
            helper.setVisible(R.id.nameTv, false)
            helper.setGone(R.id.coverCv, false)
            helper.setGone(R.id.addFl, true)
        }
    }

}
