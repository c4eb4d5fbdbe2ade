package com.welrenor.duomiread.model.bean

/**
 * Only SignInfo and ToDaysAward are nullable; other fields default to zero or an empty string.
 */
data class SignBean(
        var IsSign: Int = 0,                     //是否签到
        var SignDaysCount: Int = 0,              //累计签到天数
        var Signdays: Int = 0,
        var SignInfo: List<SignDayInfo>? = emptyList() //签到日历
) {
    data class SignDayInfo(
            var Day: String = "",//日
            var IsSign: Int = 0,//是否签到
            var Month: String = "",//月
            var ToDaysAward: List<DaysAward>? = emptyList()//签到奖励
    ) {
        data class DaysAward(
                var PrizeNum: String = "",//签到奖励
                var PrizeType: Int = 0//签到奖励类型
        )
    }
}
