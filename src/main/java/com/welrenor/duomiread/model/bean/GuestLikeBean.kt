/*
 * Wraps a list of novel records as a single multi-type list item, passing the fixed arguments 7
 * and 1 to BaseMultipleItem.
 */
package com.welrenor.duomiread.model.bean

import com.zennorex.appbase.base.BaseMultipleItem

/**
 * Every field has a default, so the no-argument constructor yields an empty novel list.
 */
data class GuestLikeBean(
    var novelList: List<GuestLikeNovel>? = listOf()
) : BaseMultipleItem(
    7, 1
) {
    /**
     * isEnd is the only Boolean; other fields, counts included, are nullable strings.
     */
    data class GuestLikeNovel(
        var author: String? = "",
        var description: String? = "",
        var imgUrl: String? = "",
        var novelId: String? = "",
        var novelName: String? = "",
        var typeName: String? = "",
        var Grade: String? = "",
        var isEnd: Boolean? = false,
        var viewCount: String? = ""
    )
}
