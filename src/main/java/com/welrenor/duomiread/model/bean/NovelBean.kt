package com.welrenor.duomiread.model.bean

/**
 * Grade starts at 0.0 and isEnd at false, and both can still be set to null.
 */
data class NovelBean(
    var author: String? = "",
    var description: String? = "",
    var Grade: Double? = 0.0,
    var imgUrl: String? = "",
    var novelId: String? = "",
    var novelName: String? = "",
    var typeName: String? = "",
    var isEnd: Boolean? = false
)
