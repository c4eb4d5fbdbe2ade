package com.welrenor.duomiread.model.bean

/**
 * Defaults give empty strings and zero grade; null remains possible.
 */
data class SimiPopuBean(
    var Author: String? = "",
    var Description: String? = "",
    var Grade: Int? = 0,
    var ImgUrl: String? = "",
    var NovelId: String? = "",
    var NovelName: String? = "",
    var TypeName: String? = ""
)
