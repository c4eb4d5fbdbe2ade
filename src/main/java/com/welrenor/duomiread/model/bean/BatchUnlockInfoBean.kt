package com.welrenor.duomiread.model.bean

/**
 * 批量购买信息
 */
data class BatchUnlockInfoBean(
    var unlockDiscount: List<ChapterDiscount>?=emptyList(),
    var titleInfo: List<TitleInfoBean>? = emptyList(),
    var coinNum: Int? = 0,
    var bookVoucher: Int? = 0

) {

    /**
     * One chapter row; NovelTitleId is an Int while TitleNo and sectionNum are Strings.
     */
    data class TitleInfoBean(
        var novelId: String? = "",
        var NovelTitleId: Int? = 0,
        var payMoney: Double? = 0.0,
        var sectionNum: String? = "",
        var Status: Int? = 0,
        var titleName: String? = "",
        var TitleNo: String? = ""
    )

    /**
     * One entry of unlockDiscount: a chapter count paired with its discount.
     */
    data class ChapterDiscount(
        var chapterNum:Int?=0,
        var discount:Double?=0.0
    )
}
