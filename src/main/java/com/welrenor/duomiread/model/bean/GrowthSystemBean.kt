package com.welrenor.duomiread.model.bean

/**
 * Every parameter has a default, so a no-arg constructor exists; values stay nullable and null
 * must still be handled.
 */
data class GrowthSystemBean(
    var EmpiricalValues: String? = "",
    var Headimgurl: String? = "",
    var Level: String? = "",
    var LevelInfo: List<LevelInfos>? = listOf()
) {
    data class LevelInfos(
        var IsArrive: Int? = 0,
        var IsReceivePrize: Int? = 0,
        var Level: String? = "",
        var NeedEmpiricalValues: String? = "",
        var Prizes: List<Prize>? = listOf()
    ) {
        data class Prize(
            var PrizeNum: String? = "",
            var PrizeType: Int? = 0
        )
    }
}
