/*
 * Gives MainContract.View a no-op showVersionInfo on top of BaseControl, so subclasses override
 * only the callbacks they need.
 */
package com.welrenor.duomiread.mvp.main

import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.base.BaseControl
import com.welrenor.duomiread.model.bean.VersionInfoBean

open class MainControl(view: MvpView) : BaseControl(view), MainContract.View {
    override fun showVersionInfo(bean: VersionInfoBean) = Unit
}
