/*
 * Empty defaults for both download-list callbacks on top of BaseControl, so a subclass overrides
 * only the list it displays.
 */
package com.welrenor.duomiread.mvp.mine.download

import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.base.BaseControl
import com.welrenor.duomiread.model.bean.DownloadBean

open class DownloadControl(view: MvpView) : BaseControl(view),DownloadContract.View{

    override fun showDownloading(value: List<DownloadBean>) {
    }

    override fun showDownloaded(value: List<DownloadBean>) {
    }
}
