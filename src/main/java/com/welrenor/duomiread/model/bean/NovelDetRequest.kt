/*
 * Request body carrying a nullable novel id, defaulting to empty.
 */
package com.welrenor.duomiread.model.bean

data class NovelDetRequest(
        var novelid: String? = ""
)
