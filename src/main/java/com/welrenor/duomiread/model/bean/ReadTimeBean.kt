/*
 * Holds total and weekly reading times, both nullable and defaulting to zero.
 */
package com.welrenor.duomiread.model.bean

data class ReadTimeBean(
    var TotalTime: Long? = 0,
    var WeekTime: Long? = 0
)
