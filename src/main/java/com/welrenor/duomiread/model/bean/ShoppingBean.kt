/*
 * Holds a money string and a list of Title entries; every field is nullable and defaults to empty
 * or zero.
 */
package com.welrenor.duomiread.model.bean

data class ShoppingBean(
        var money: String? = "",
        var titleList: List<Title>? = emptyList()) {

    /**
     * Each entry links a novel and its section to a payCoin amount.
     */
    data class Title(
            var createTime: Long? = 0,
            var MyNovelSectionId: Int? = 0,
            var NovelId: Int? = 0,
            var NovelName: String? = "",
            var payCoin: Int? = 0,
            var SectionNum: Int? = 0,
            var TitleName: String? = "",
            var remarks: String? = "")
}
