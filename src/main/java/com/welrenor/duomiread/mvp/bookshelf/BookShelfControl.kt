/*
 * Gives every bookshelf View callback an empty body on top of BaseControl, so a subclass overrides
 * only the callbacks it needs.
 */
package com.welrenor.duomiread.mvp.bookshelf

import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.base.BaseControl
import com.welrenor.duomiread.model.bean.NovelDetailBean
import com.welrenor.duomiread.model.bean.ShelfListBean
import com.welrenor.duomiread.model.bean.SignBean

open class BookShelfControl(view: MvpView) :
    BaseControl(view),BookShelfContract.View {

    /**
     * Unless a subclass overrides these, delivered results are dropped.
     */
    override fun showShelvesList(list: ShelfListBean?) {}
    override fun ShelvesRemoveSuccess() {}
    override fun ShelvesRemoveFail() {}
    override fun showSign(bean: SignBean) { }
    override fun showShelvesListFail() {}
    override fun gotoRead(bean: NovelDetailBean?) { }

}
