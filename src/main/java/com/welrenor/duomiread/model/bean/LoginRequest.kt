package com.welrenor.duomiread.model.bean

/**
 * Every parameter has a default, so LoginRequest() yields all-empty string fields.
 */
data class LoginRequest(
    var Password: String? = "",
    var Type: String? = "",
    var UserName: String? = "",
    var code: String? = ""
)
