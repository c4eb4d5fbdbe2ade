package com.welrenor.duomiread.mvp.read.lastpage

import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.SimiPopuBean

class LastPageAdapter(data: MutableList<SimiPopuBean>?, recyclerView:RecyclerView) : BaseRecyclerViewAdapter<SimiPopuBean>(recyclerView,R.layout.last_page_item_layout,data){
    override fun convert(helper: BaseViewHolder, item: SimiPopuBean) {
        // Each card loads the recommended book's cover from imgUrl into coverIv and shows its
        // name and view count.
        ImageLoadUtils.loadImage(mContext,item.imgUrl,helper.getView<ImageView>(R.id.coverIv))
        helper.setText(R.id.nameTv,item.novelName)
        helper.setText(R.id.viewCountTv,item.viewCount)
    }
}
