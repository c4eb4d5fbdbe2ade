package com.welrenor.duomiread.model.bean

/**
 * label starts as an empty list, yet its type still allows null.
 */
data class NewCategoryBean(
    var imgUrl: String? = "",
    var typeId: String? = "",
    var typeName: String? = "",
    var label: List<String>? = emptyList<String>()
)
