/*
 * Holds payment parameters as nullable strings that default to empty; `package` is backquoted
 * because package is a Kotlin keyword.
 */
package com.welrenor.duomiread.model.bean

data class RechargeBean(
    var appid: String? = "",
    var noncestr: String? = "",
    var `package`: String? = "",
    var partnerid: String? = "",
    var prepayid: String? = "",
    var sign: String? = "",
    var timestamp: String? = "",
    var payData: String? = ""
)
