/*
 * Carries NovelId, SectionNum and TypeId as nullable strings, each defaulting to empty.
 */
package com.welrenor.duomiread.model.bean

data class UnlockChapterRequest(
    var NovelId: String? = "",
    var SectionNum: String? = "",
    var TypeId: String? = ""
                               )
