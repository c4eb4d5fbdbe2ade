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
     * Description defaults to a fresh Any(), which equals only itself, so two default-built Novels
     * never compare equal.
     */
    data class Novel(
        var Author: String? = "",
        var Description: Any? = Any(),
        var Grade: Double? = 0.0,
        var ImgUrl: String? = "",
        var NovelId: String? = "",
        var NovelName: String? = "",
        var TypeName: String? = ""
    )

    data class Son(
        var ImgUrl: String? = "",
        var TypeId: String? = "",
        var TypeName: String? = ""
    )
}
