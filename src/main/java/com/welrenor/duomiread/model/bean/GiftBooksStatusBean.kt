/*
 * Holds isShow and settingId as text, each defaulting to an empty string.
 */
package com.welrenor.duomiread.model.bean

data class GiftBooksStatusBean(
        var isShow: String = "",
        var settingId: String = ""
)
