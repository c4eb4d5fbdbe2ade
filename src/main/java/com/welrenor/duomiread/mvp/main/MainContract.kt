/*
 * Defines the main screen's MVP pair: the view receives a VersionInfoBean, and the presenter
 * requests version info for a given code.
 */
package com.welrenor.duomiread.mvp.main

import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.model.bean.VersionInfoBean

interface MainContract {
    interface View : MvpView {
        fun showVersionInfo( bean:VersionInfoBean)
    }

    interface Presenter : MvpPresenter {
        fun getVersionInfo(versionCode:Int)
    }
}
