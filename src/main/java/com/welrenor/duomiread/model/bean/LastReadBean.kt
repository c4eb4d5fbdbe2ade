package com.welrenor.duomiread.model.bean

/**
 * Every field has a default, so LastReadBean() builds a bean with IsVip 1 and an empty Late.
 */
data class LastReadBean(
    var IsVip: Int? = 1,
    var Lately: Late? = Late()
) {
    data class Late(
        var BillRow: String? = "",
        var ImgUrl: String? = "",
        var NovelId: String? = "",
        var NovelName: String? = "",
        var SectionNo: Int? = 0
    )
}
