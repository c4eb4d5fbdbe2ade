package com.welrenor.duomiread.model.bean

/**
 * Every property, and each entry in details, may be null despite the non-null defaults, so readers
 * must null-check.
 */
data class VipAreaBean(
    var details: List<Detail?>? = listOf(),
    var name: String? = "",
    var Type: Int? = 0
) {
    /**
     * Most counts are strings here, while IncreaseViewCount and MinutesInterval are Int.
     */
    data class Detail(
        var DefaultViewCount: String? = "",
        var bookListName: String? = "",
        var describe: String? = "",
        var imgType: String? = "",
        var imgUrl: String? = "",
        var IncreaseViewCount: Int? = 0,
        var MinutesInterval: Int? = 0,
        var novelList: ArrayList<IndexTabBean.Lists.DicType.Novel>? = arrayListOf(),
        var shareCount: String? = "",
        var SharePercent: String? = "",
        var sorcesId: String? = "",
        var UpdateTime: String? = "",
        var viewCount: String? = ""
    )
}
