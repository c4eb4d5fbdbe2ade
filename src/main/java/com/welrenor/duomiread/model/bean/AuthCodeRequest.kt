/*
 * Four nullable String fields, each defaulting to an empty string.
 */
package com.welrenor.duomiread.model.bean

data class AuthCodeRequest(
    var mobile: String? = "",
    var appid: String? = "",
    var type: String? = "",
    var oldMobile: String? = ""
)
