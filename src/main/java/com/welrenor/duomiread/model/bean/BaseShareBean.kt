/*
 * Four non-null String fields, each defaulting to an empty string.
 */
package com.welrenor.duomiread.model.bean

data class BaseShareBean(
    var remark: String = "",
    var title: String = "",
    var Rules: String = "",
    var url: String = ""
)
