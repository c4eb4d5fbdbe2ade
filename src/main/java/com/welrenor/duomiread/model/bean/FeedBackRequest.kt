/*
 * Carries feedback text, type, novel details and three image slots.
 */
package com.welrenor.duomiread.model.bean

data class FeedBackRequest(
    var describes: String?,
    var Type: String?="",
    var NovelId: String?="",
    var Img01: String?="",
    var Img02: String?="",
    var Img03: String?="",
    var NovelDesc: String?="",
    var SectionNo: String?="",
)
