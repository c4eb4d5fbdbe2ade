/*
 * Request naming a novel and a section number, both held as strings.
 */
package com.welrenor.duomiread.model.bean

data class IsUnlockRequest(
        var NovelId: String? = "",
        var SectionNo: String? = ""
)
