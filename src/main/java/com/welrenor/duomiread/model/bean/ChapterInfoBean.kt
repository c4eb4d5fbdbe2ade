package com.welrenor.duomiread.model.bean

/**
 * Content is typed Int, unlike titleContent; number fields default to 0.
 */
data class ChapterInfoBean(
    var Content: Int? = 0,
    var ImgUrl: String? = "",
    var novelId: String? = "",
    var NovelName: String? = "",
    var titleContent: String? = "",
    var TitleCount: Int? = 0,
    var TitleName: String? = "",
    var signCoin: Int? = 0
)
