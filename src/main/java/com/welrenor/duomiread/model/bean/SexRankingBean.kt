package com.welrenor.duomiread.model.bean

/**
 * All fields are nullable with empty or 0.0 defaults, so check for null.
 */
data class SexRankingBean(
    var Author: String?=  "",
    var Description: String?=  "",
    var Grade:Double?= 0.0,
    var ImgUrl: String?= "",
    var NovelId: String?=   "",
    var NovelName: String?=  "",
    var TypeName: String?= ""
)
