package com.welrenor.duomiread.model.bean

/**
 * Every field is nullable despite its default, so readers must still handle null.
 */
data class ShoppingBean(
        var Money: String? = "",
        var TitleList: List<Title>? = emptyList()) {

    data class Title(
            var CreateTime: Long? = 0,
            var MyNovelSectionId: Int? = 0,
            var NovelId: Int? = 0,
            var NovelName: String? = "",
            var PayCoin: Int? = 0,
            var SectionNum: Int? = 0,
            var TitleName: String? = "",
            var Remarks: String? = "")
}
