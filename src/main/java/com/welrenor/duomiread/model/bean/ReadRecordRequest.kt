/*
 * Holds a novel ID and section number, both as nullable strings.
 */
package com.welrenor.duomiread.model.bean

data class ReadRecordRequest(var NovelId: String?, var SectionNum: String?)
