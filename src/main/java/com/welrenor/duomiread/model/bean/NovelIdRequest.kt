/*
 * Request body carrying a nullable NovelId, defaulting to empty.
 */
package com.welrenor.duomiread.model.bean

data class NovelIdRequest(
    var NovelId: String? = ""
)
