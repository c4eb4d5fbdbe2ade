/*
 * Holds one ranked novel entry; every field is nullable and defaults to an empty string or 0.0.
 */
package com.welrenor.duomiread.model.bean

data class SexRankingBean(
    var author: String?=  "",
    var description: String?=  "",
    var Grade:Double?= 0.0,
    var imgUrl: String?= "",
    var NovelId: String?=   "",
    var novelName: String?=  "",
    var typeName: String?= ""
)
