package com.welrenor.duomiread.model.bean

/**
 * Every field has a default, so BookStoreIndexBean() gives id 0 and empty strings.
 */
data class BookStoreIndexBean(
    var DicTypeId: Int? = 0,
    var TypeName: String? = "",
    var Color: String? = ""
)
