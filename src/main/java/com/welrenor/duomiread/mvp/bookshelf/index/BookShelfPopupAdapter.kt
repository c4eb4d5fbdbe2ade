/*
 * Renders popup menu entries, setting each row's label and, when present, its icon resource.
 */
package com.welrenor.duomiread.mvp.bookshelf.index

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.PopupItemBean

class BookShelfPopupAdapter(dataSource: MutableList<PopupItemBean>?) :
    BaseQuickAdapter<PopupItemBean, BaseViewHolder>(
         R.layout.bookshelf_popup_item, dataSource) {

    override fun convert(helper: BaseViewHolder, bean: PopupItemBean) {
        helper.setText(R.id.popupTv, bean.name)
        // A null img skips setImageResource, leaving whatever the icon view already shows.
        if (bean.img != null) {
            helper.setImageResource(R.id.popupIv, bean.img!!)
        }
    }

}
