/*
 * Open base joining BaseControl with all of BookStoreContract.View's empty default callbacks.
 */
package com.welrenor.duomiread.mvp.bookstore

import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.base.BaseControl

open class BookStoreControl(view: MvpView) : BaseControl(view), BookStoreContract.View
