/*
 * Declares the download screen's view callbacks and presenter requests, covering in-progress and
 * finished downloads.
 */
package com.welrenor.duomiread.mvp.mine.download

import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.model.bean.DownloadBean

interface DownloadContract {

    interface View : MvpView {
        fun showDownloading(value: List<DownloadBean>)
        fun showDownloaded(value: List<DownloadBean>)
    }

    interface Presenter : MvpPresenter {
        fun getDownloadingList()
        /**
         * isAsc is handed on to the repository as the sort-order flag.
         */
        fun getDownloadedList(isAsc: Boolean)
    }
}
