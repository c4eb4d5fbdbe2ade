/*
 * Carries head image, nick and sex strings, each defaulting to empty.
 */
package com.welrenor.duomiread.model.bean

data class EditInfoRequest(
    var headImg: String? = "",
    var nick: String? = "",
    var sex: String? = ""
)
