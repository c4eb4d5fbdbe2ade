/*
 * Request carrying a type id, with IsSearch defaulting to the string "0".
 */
package com.welrenor.duomiread.model.bean

data class IndexTypeRequest(
    var TypeId: String? = "",
    var IsSearch: String? = "0"
)
