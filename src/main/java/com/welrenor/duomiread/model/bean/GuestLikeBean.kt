package com.welrenor.duomiread.model.bean

import com.zennorex.appbase.base.BaseMultipleItem

/**
 * Every instance passes the same fixed 7 and 1 to BaseMultipleItem; only the novel list varies.
 */
data class GuestLikeBean(
    var novelList: List<GuestLikeNovel>? = listOf()
) : BaseMultipleItem(
    7, 1
) {
    data class GuestLikeNovel(
        var Author: String? = "",
        var Description: String? = "",
        var ImgUrl: String? = "",
        var NovelId: String? = "",
        var NovelName: String? = "",
        var TypeName: String? = "",
        var Grade: String? = "",
        var IsEnd: Boolean? = false,
        var ViewCount: String? = ""
    )
}
