/*
 * Holds an activity plus private fields for a popup window, a selected index and wheel data.
 */
package com.welrenor.duomiread.utils

import android.app.Activity
import android.widget.PopupWindow

class PopupUtils(private val mActivity: Activity) {

        private var window: PopupWindow? = null
        private var currentItem: Int = 0
        private var mWheelViewData: Array<String>? = null

}
