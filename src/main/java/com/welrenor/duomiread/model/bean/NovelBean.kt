package com.welrenor.duomiread.model.bean

/**
 * Grade starts at 0.0 and IsEnd at false, and both can still be set to null.
 */
data class NovelBean(
    var Author: String? = "",
    var Description: String? = "",
    var Grade: Double? = 0.0,
    var ImgUrl: String? = "",
    var NovelId: String? = "",
    var NovelName: String? = "",
    var TypeName: String? = "",
    var IsEnd: Boolean? = false
)
