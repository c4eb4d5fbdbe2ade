/*
 * Holds welfare-center task states and timed-reading reward values in one mutable data class;
 * every field has a default, so it can be built with no arguments.
 */
package com.welrenor.duomiread.model.bean

/**
 * Most fields are nullable strings that default to empty, so readers must handle both null and
 * empty; only finishStep and notFinishStep cannot be null.
 */
data class WelfareCenterBean(
    var subscrible: String? = "", //订阅
    var dataCompletion: String? = "", //资料完善
    var firstRecharge: String? = "", //首次充值
    var bookShelves: String? = "", //书架
    var freeReadingCards: String? = "", //免费阅读卡
    var isSign: String? = "", //签到
    var sharedBook: String? = "", //晒出好书
    var todayRecharge: String? = "", //今日充值
    var giftBooksSettingsId: String? = "",
    var status: String? = "",

    //timing
    var actualMinutes: Int? = 0,
    var nextMinutes: String? = "",
    var nextPrizeNum: String? = "",
    var prizeNum: String? = "",
    var receiveAwards: String? = "",
    var finishStep: Int = 0,
    var notFinishStep: Int = 0
)
