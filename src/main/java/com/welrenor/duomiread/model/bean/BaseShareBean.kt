package com.welrenor.duomiread.model.bean

/**
 * Unlike the other request beans, these fields are non-null and default empty.
 */
data class BaseShareBean(
    var Remark: String = "",
    var Title: String = "",
    var Rules: String = "",
    var Url: String = ""
)
