/*
 * Holds code, mobile and pwd as nullable strings that default to empty.
 */
package com.welrenor.duomiread.model.bean

data class ResetPwdRequest(
     var code: String? = "",
     var mobile: String? = "",
     var pwd: String? = ""
)
