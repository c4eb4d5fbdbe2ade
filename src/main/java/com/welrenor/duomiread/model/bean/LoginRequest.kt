/*
 * Holds four nullable login fields with defaults, so LoginRequest() needs no arguments.
 */
package com.welrenor.duomiread.model.bean

data class LoginRequest(
    var pwd: String? = "",
    var type: String? = "",
    var unionid: String? = "",
    var code: String? = ""
)
