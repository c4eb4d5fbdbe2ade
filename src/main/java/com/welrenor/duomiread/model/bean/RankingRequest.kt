/*
 * Paged ranking query; no field has a default, so all four must be passed, even if null.
 */
package com.welrenor.duomiread.model.bean

data class RankingRequest(
    var sex: Int?,//0为男 1为女
    var typeId: Int?,
    var page: Int?,//1
    var pageSize: Int?//20
)
