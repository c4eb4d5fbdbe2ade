package com.welrenor.duomiread.model.bean

/**
 * Every property, and each entry in Details, may be null despite the non-null defaults, so readers
 * must null-check.
 */
data class VipAreaBean(
    var Details: List<Detail?>? = listOf(),
    var Name: String? = "",
    var Type: Int? = 0
) {
    /**
     * Most counts are strings here, while IncreaseViewCount and MinutesInterval are Int.
     */
    data class Detail(
        var DefaultViewCount: String? = "",
        var BookListName: String? = "",
        var Describe: String? = "",
        var ImgType: String? = "",
        var ImgUrl: String? = "",
        var IncreaseViewCount: Int? = 0,
        var MinutesInterval: Int? = 0,
        var NovelList: ArrayList<IndexTabBean.Lists.DicType.Novel?>? = arrayListOf(),
        var ShareCount: String? = "",
        var SharePercent: String? = "",
        var SorcesId: String? = "",
        var UpdateTime: String? = "",
        var ViewCount: String? = ""
    )
}
