/*
 * Names one chapter by its book ID and section number, both held as strings.
 */
package com.welrenor.duomiread.model.bean

data class ChapterDetailRequest(
    /**
     * 书籍ID
     */
    var novelId: String? = "",

    /**
     * 章节
     */
    var sectionNo: String? = ""
)
