/*
 * Plain data holder for one popup's show record, keyed by popUpID, with every field defaulting to
 * empty or zero.
 */
package com.welrenor.duomiread.model.bean

data class PopUpWindowDataBean(
    //弹窗ID
    var popUpID: String = "",
    //最后一次显示的时间
    var lastShowTime: Long = 0,
    //累计显示次数
    var totalShowTime: Int = 0,
    //当天次数，不能跨天
    var currentDayShowTime: Long = 0
)
