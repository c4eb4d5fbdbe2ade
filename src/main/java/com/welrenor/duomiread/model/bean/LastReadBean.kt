package com.welrenor.duomiread.model.bean

/**
 * Every field has a default, so LastReadBean() builds a bean with isVip 1 and an empty Late.
 */
data class LastReadBean(
    var isVip: Int? = 1,
    var lately: Late? = Late()
) {
    data class Late(
        var BillRow: String? = "",
        var imgUrl: String? = "",
        var novelId: String? = "",
        var novelName: String? = "",
        var sectionNo: Int? = 0
    )
}
