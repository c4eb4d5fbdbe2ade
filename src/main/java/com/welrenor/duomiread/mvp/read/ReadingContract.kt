/*
 * Defines the reading screen's MVP pair. Presenter holds the requests the screen can make, and
 * View holds the callbacks that deliver results back, such as chapter lists, unlock status,
 * typefaces, and account and discount info.
 */
package com.welrenor.duomiread.mvp.read

import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.BatchUnlockInfoBean
import com.welrenor.duomiread.model.bean.BookChapterBean
import com.welrenor.duomiread.model.bean.ReadRecordRequest
import com.welrenor.duomiread.model.bean.TypefaceBean
import com.welrenor.duomiread.widget.page.TxtChapter

interface ReadingContract {

    /**
     * Result callbacks. ReadingControl gives each one an empty body, so a screen overrides only
     * the ones it needs.
     */
    interface View:MvpView{
        fun showCategory(bookChapterList: List<BookChapterBean>?)
        fun showIsUnlock(status : Boolean)
        fun errorChapter()
        fun failChapter()
        fun finishChapter()
        /**
         * needFinish mirrors the flag given to addShelves.
         */
        fun addShelvesSuccess(needFinish:Boolean)
        fun showTypeFace(value: MutableList<TypefaceBean>)
        fun showDiscountInfo(value: BatchUnlockInfoBean)
        fun showAccountInfo(bean: AccountInfoBean)
        fun showShareUrl(url:String)
        fun unlockSuccess()
    }
    interface Presenter:MvpPresenter{
        fun accountInfo()
        fun getBatchUnlockInfo(param : ReadRecordRequest)
        fun updateStartEndReadTime(type:Int)
        fun loadCategory(novelId: String?)
        fun isUnlock(novelId: String?,sectionNo:String?)
        fun readRecord(novelId: String?,sectionNo:String?)
        fun unlockChapter(novelId:String?,sectionNo:String?,typeId:String?)
        /**
         * Takes the chapters to load as TxtChapter objects, whereas loadCategory takes only the
         * novel ID.
         */
        fun loadChapter(novelId:String?,bookChapters: List<TxtChapter>)
        fun addShelves(novelId: String?,needFinish: Boolean)
        fun typeface()
        fun shareUrl(novelId: String?)
    }

}
