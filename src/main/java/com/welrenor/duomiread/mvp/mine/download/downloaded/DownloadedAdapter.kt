/*
 * Binds each DownloadBean into one downloaded-item row, putting the cover image into imgIv, the
 * name into titleTv and a label for how much was downloaded into descTv.
 */
package com.welrenor.duomiread.mvp.mine.download.downloaded

import android.support.v7.widget.RecyclerView

import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.DownloadBean

class DownloadedAdapter(data : List<DownloadBean>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<DownloadBean>(recyclerView, R.layout.downloaded_item_layout,data) {
    override fun convert(helper: BaseViewHolder, item: DownloadBean) {
        ImageLoadUtils.loadImage(mContext,item.cover,helper.getView(R.id.imgIv))
        helper.setText(R.id.titleTv,item.name)
        // A downloadType of 1 shows the whole-book label, and any other value shows the chapter
        // range, so startNum 1 and endNum 50 give 第1章~第50章.
        helper.setText(com.welrenor.jingdianread.R.id.descTv,if(item.downloadType == 1) "全本" else "第"+ item.startNum+"章~第"+item.endNum+"章")
    }
}
