package com.welrenor.duomiread.model.bean

/**
 * Every property has a default, so it can be built with no arguments; string fields may still hold
 * null despite defaulting to "".
 */
data class WelfareCenterBean(
    var Subscrible: String? = "", //订阅
    var DataCompletion: String? = "", //资料完善
    var FirstRecharge: String? = "", //首次充值
    var BookShelves: String? = "", //书架
    var FreeReadingCards: String? = "", //免费阅读卡
    var IsSign: String? = "", //签到
    var SharedBook: String? = "", //晒出好书
    var TodayRecharge: String? = "", //今日充值
    var GiftBooksSettingsId: String? = "",
    var Status: String? = "",

    //timing
    var ActualMinutes: Int? = 0,
    var NextMinutes: String? = "",
    var NextPrizeNum: String? = "",
    var PrizeNum: String? = "",
    var ReceiveAwards: String? = "",
    var FinishStep: Int = 0,
    var NotFinishStep: Int = 0
)
