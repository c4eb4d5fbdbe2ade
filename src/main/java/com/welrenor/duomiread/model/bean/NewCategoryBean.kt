package com.welrenor.duomiread.model.bean

/**
 * Label starts as an empty list, yet its type still allows null.
 */
data class NewCategoryBean(
    var ImgUrl: String? = "",
    var TypeId: String? = "",
    var TypeName: String? = "",
    var Label: List<String>? = emptyList<String>()
)
