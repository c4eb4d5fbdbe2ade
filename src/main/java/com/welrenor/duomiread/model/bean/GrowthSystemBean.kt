/*
 * Nested data holders: a top record with string values and a list of level entries, each holding
 * its own prize list.
 */
package com.welrenor.duomiread.model.bean

data class GrowthSystemBean(
    var empiricalValues: String? = "",
    var headimgurl: String? = "",
    var level: String? = "",
    var levelInfo: List<LevelInfos>? = listOf()
) {
    /**
     * Required values per level are kept as strings, while IsArrive and IsReceivePrize are
     * nullable Ints defaulting to 0.
     */
    data class LevelInfos(
        var IsArrive: Int? = 0,
        var IsReceivePrize: Int? = 0,
        var level: String? = "",
        var NeedEmpiricalValues: String? = "",
        var prizes: List<Prize>? = listOf()
    ) {
        data class Prize(
            var prizeNum: String? = "",
            var prizeType: Int? = 0
        )
    }
}
