/*
 * Holds a category listing: its novels in NovelList, its subcategories in SonList, plus the Total
 * and WeekNum integers.
 */
package com.welrenor.duomiread.model.bean

/**
 * 分类下小说的排列
 */
data class CategoryDetailBean(
    var NovelList: List<Novel>? = emptyList(),
    var SonList: List<Son>? = emptyList(),
    var Total: Int? = 0,
    var WeekNum: Int? = 0
) {
    /**
     * Description is typed Any?, so readers must check its type before use.
     */
    data class Novel(
        var Author: String? = "",
        var Description: Any? = Any(),
        var Grade: Double? = 0.0,
        var imgUrl: String? = "",
        var NovelId: String? = "",
        var novelName: String? = "",
        var typeName: String? = ""
    )

    data class Son(
        var imgUrl: String? = "",
        var TypeId: String? = "",
        var typeName: String? = ""
    )
}
