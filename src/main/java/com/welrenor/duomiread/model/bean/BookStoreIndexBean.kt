/*
 * Holds a book store type's integer ID, name and color; each field is nullable.
 */
package com.welrenor.duomiread.model.bean

data class BookStoreIndexBean(
    var dicTypeId: Int? = 0,
    var typeName: String? = "",
    var color: String? = ""
)
