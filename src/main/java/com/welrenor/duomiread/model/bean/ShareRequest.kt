/*
 * Pairs a NovelId with a SectionNo, both nullable strings that default to empty.
 */
package com.welrenor.duomiread.model.bean

data class ShareRequest(
    var NovelId: String?= "",
    var SectionNo: String?= ""
)
