/*
 * Shows each MarginItemBean as a row whose only bound view is the image from item.img.
 */
package com.welrenor.duomiread.mvp.read

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.MarginItemBean

class ReadBottomPopupAdapter (data: MutableList<MarginItemBean>?) : BaseQuickAdapter<MarginItemBean, BaseViewHolder>(R.layout.read_margin_popup_item, data) {
    override fun convert(helper: BaseViewHolder, item: MarginItemBean) {
        // true makes the image visible.
        helper.setGone(R.id.imgIv,true)
        // A null img throws here.
        helper.setImageResource(R.id.imgIv,item.img!!)
    }
}
