/*
 * Holds a prize message and three integer fields, all nullable, defaulting to empty or zero.
 */
package com.welrenor.duomiread.model.bean

data class SignResultBean(
    var PrizeMsg: String? = "",
    var prizeNumber: Int? = 0,
    var prizeType: Int? = 0,
    var Grade: Int?=0,
)
