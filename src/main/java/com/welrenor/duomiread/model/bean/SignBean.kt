package com.welrenor.duomiread.model.bean

/**
 * Only signInfo and toDaysAward are nullable; other fields default to zero or an empty string.
 */
data class SignBean(
        var isSign: Int = 0,                     //是否签到
        var SignDaysCount: Int = 0,              //累计签到天数
        var signdays: Int = 0,
        var signInfo: List<SignDayInfo>? = emptyList() //签到日历
) {
    data class SignDayInfo(
            var Day: String = "",//日
            var isSign: Int = 0,//是否签到
            var Month: String = "",//月
            var toDaysAward: List<DaysAward>? = emptyList()//签到奖励
    ) {
        data class DaysAward(
                var prizeNum: String = "",//签到奖励
                var prizeType: Int = 0//签到奖励类型
        )
    }
}
