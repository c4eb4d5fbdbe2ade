/*
 * Every field is a nullable string defaulting to empty, so a no-argument instance is valid.
 */
package com.welrenor.duomiread.model.bean

data class RegisterRequest(
     var NickName: String? = "",
     var Password: String? = "",
     var Type: String? = "",
     var mobile: String? = "",
     var sex: String? = "",
     var code: String? = ""
)
