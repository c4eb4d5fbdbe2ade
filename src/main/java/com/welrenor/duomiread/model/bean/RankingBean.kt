/*
 * Pairs a nullable Int TypeId with a typeName, defaulting to 0 and empty.
 */
package com.welrenor.duomiread.model.bean

data class RankingBean(
    var TypeId: Int?=0,//0
    var typeName: String?=""//全部榜单
)
