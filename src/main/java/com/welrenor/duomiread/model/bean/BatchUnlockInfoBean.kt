package com.welrenor.duomiread.model.bean

/**
 * 批量购买信息
 */
data class BatchUnlockInfoBean(
    var UnlockDiscount: List<ChapterDiscount>?=emptyList(),
    var TitleInfo: List<TitleInfoBean>? = emptyList(),
    var CoinNum: Int? = 0,
    var BookVoucher: Int? = 0

) {

    /**
     * One chapter row; NovelTitleId is an Int while TitleNo and SectionNum are Strings.
     */
    data class TitleInfoBean(
        var NovelId: String? = "",
        var NovelTitleId: Int? = 0,
        var PayMoney: Double? = 0.0,
        var SectionNum: String? = "",
        var Status: Int? = 0,
        var TitleName: String? = "",
        var TitleNo: String? = ""
    )

    /**
     * One entry of UnlockDiscount: a chapter count paired with its discount.
     */
    data class ChapterDiscount(
        var ChapterNum:Int?=0,
        var Discount:Double?=0.0
    )
}
