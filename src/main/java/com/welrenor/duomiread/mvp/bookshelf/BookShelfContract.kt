/*
 * Declares the two sides of the bookshelf screen's MVP pairing. The Presenter requests shelf
 * pages, sign data, removals and novel details, and reports each outcome back through the matching
 * View callback.
 */
package com.welrenor.duomiread.mvp.bookshelf

import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.model.bean.NovelDetailBean
import com.welrenor.duomiread.model.bean.ShelfListBean
import com.welrenor.duomiread.model.bean.SignBean

interface BookShelfContract {

    interface  View : MvpView{

        fun showShelvesList(list: ShelfListBean?)


        fun ShelvesRemoveSuccess()


        fun ShelvesRemoveFail()


        fun showSign(bean: SignBean)


        fun showShelvesListFail()

        fun gotoRead(bean: NovelDetailBean?)

    }

    interface  Presenter  : MvpPresenter{

        fun getSign()

        fun shelvesList(typeId: Int, page: Int, sort: Int?)


        /**
         * The presenter joins the records' recordIds with commas and sends them together with
         * type.
         */
        fun shelvesDel(data: List<ShelfListBean.Record>, type: String)

        fun updateShelf(recordlId: Int?)

        fun getNovelDetails(novelId: String?)

        fun shelvesListNovelUpdate(novelId: String?)
    }

}
