/*
 * Base implementation of the reading View in which every callback does nothing, so subclasses
 * override only the results they handle.
 */
package com.welrenor.duomiread.mvp.read

import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.base.BaseControl
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.BatchUnlockInfoBean
import com.welrenor.duomiread.model.bean.BookChapterBean
import com.welrenor.duomiread.model.bean.TypefaceBean

/**
 * The view is passed on to BaseControl. The class is open so it can be extended, and because its
 * methods are empty, any result a subclass does not override is dropped without effect.
 */
open class ReadingControl (view: MvpView) : BaseControl(view),ReadingContract.View{
    override fun showShareUrl(url: String) {

    }

    override fun showAccountInfo(bean: AccountInfoBean) {
    }

    override fun showDiscountInfo(value: BatchUnlockInfoBean) {
    }

    override fun showCategory(bookChapterList: List<BookChapterBean>?) {
    }

    override fun showIsUnlock(status: Boolean) {
    }

    override fun errorChapter() {
    }

    override fun failChapter() {
    }

    override fun finishChapter() {
    }

    override fun addShelvesSuccess(needFinish: Boolean) {
    }

    override fun showTypeFace(value: MutableList<TypefaceBean>) {
    }

    override fun unlockSuccess() {
    }

}
