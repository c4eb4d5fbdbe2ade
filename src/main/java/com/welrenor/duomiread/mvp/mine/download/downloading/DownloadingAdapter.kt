/*
 * Shows the book downloads that are still in progress and applies progress updates to them.
 * convert fills each row with the cover, the title, a whole-book or chapter-range label, the
 * percentage and a pause or start icon. setProgress finds a row by its download URL, saves the new
 * percentage through DownloadRepository, and at 100 marks the bean done with status 2. It then
 * removes the row, updates the count label passed in and posts DOWNLOADREFRESH over EventBus. When
 * the last row goes, the header layout passed in is hidden and an empty view links to the book
 * store.
 */
package com.welrenor.duomiread.mvp.mine.download.downloading

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.DownloadBean
import com.welrenor.duomiread.model.local.DownloadRepository
import org.greenrobot.eventbus.EventBus

class DownloadingAdapter(
    data: List<DownloadBean>?, recyclerView: RecyclerView, private val v: TextView,
    private val downloadTopLl: LinearLayout
) : BaseRecyclerViewAdapter<DownloadBean>(recyclerView, R.layout.downloading_item_layout, data) {

    override fun convert(helper: BaseViewHolder, item: DownloadBean) {
        ImageLoadUtils.loadImage(mContext, item.cover, helper.getView<ImageView>(R.id.imgIv))

        helper.setText(R.id.titleTv, item.name)

        // A downloadType of 1 shows "全本" (whole book). Any other type shows the chapter span, so
        // startNum 5 and endNum 20 give "第5章~第20章".
        helper.setText(R.id.descTv, if (item.downloadType == 1) "全本" else "第${item.startNum}章~第${item.endNum}章")

        helper.setText(R.id.progressTv, "${item.progress}%")

        helper.getView<ProgressBar>(R.id.progressPb).progress = item.progress

        helper.addOnClickListener(R.id.downloadIv)

        val downloadIv = helper.getView<AppCompatImageView>(R.id.downloadIv)
        // Status 0 shows the pause icon and 1 shows the start icon. Other values, such as the
        // finished status 2, leave whatever icon the recycled view last had.
        when (item.status) {
            0 -> {
                downloadIv.setImageResource(R.mipmap.download_pause)
            }
            1 -> {
                downloadIv.setImageResource(R.mipmap.download_start)
            }
        }

    }

    /**
     * Calls on this adapter instance run one at a time, so the find, save, notify and remove steps
     * of one update are not interleaved with another.
     */
    @Synchronized
    fun setProgress(key: String, progress: Int) {

        data.forEach {
            if (it.downloadUrl == key) {
                // Only increases are applied, so a repeated or stale value such as 40 after 45 is
                // ignored. A second 100 finds no row at all, because the first 100 removed the
                // bean.
                if (progress > it.progress) {
                    it.progress = progress
                    //下载完成
                    if (progress >= 100) {
                        it.status = 2
                        DownloadRepository.getInstance().saveDownloadBean(it)
                        // The index is read before the bean is removed; after removal, indexOf
                        // would return -1.
                        notifyItemRemoved(data.indexOf(it))
                        // Removing during forEach is followed straight away by the return below,
                        // so iteration does not go on over the changed list.
                        data.remove(it)
                        v.text = "正在下载${data.size}条"

                        if (data.size == 0) {
                            downloadTopLl.visibility = View.GONE
                            showNoDataView("去书城",
                                "去书城逛逛？",
                                View.OnClickListener {
                                    EventBus.getDefault().post(CommonConstants.GOTOBOOKSTORE)
                                    (mContext as? Activity)?.onBackPressed()
                                })
                        }

                        EventBus.getDefault().post(CommonConstants.DOWNLOADREFRESH)
                    } else {
                        DownloadRepository.getInstance().saveDownloadBean(it)
                        notifyItemChanged(data.indexOf(it))
                    }
                }
                // Stops at the first bean with a matching URL, whether or not its progress
                // changed. Any later bean with the same URL is never updated.
                return
            }
        }
    }
}
