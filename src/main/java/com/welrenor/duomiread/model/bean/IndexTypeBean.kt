package com.welrenor.duomiread.model.bean

/**
 * Both lists default to empty yet stay nullable, so readers must still handle null.
 */
data class IndexTypeBean(
    var Novels: List<Novel>? = emptyList(),
    var Sliders: List<Slider>? = emptyList()
) {
    data class Novel(
        var Author: String? = "",
        var Description: String? = "",
        var Grade: String? = "", //评分
        var ImgUrl: String? = "",
        var NovelId: String? = "",
        var NovelName: String? = "",
        var TypeName: String? = "", //类型名
        var PayMoney: Int = 0,
        var SexTypeId: Int = 0,
        var IsEnd: Boolean? = false,
        var ViewCount: String? = ""
    )

    /**
     * ViewCount is an Int? here, unlike the String in Novel.
     */
    data class Slider(
        var LinkUrl: String? = "",
        var NovelId: String? = "",
        var ImgUrl: String? = "",
        var SliderType: String? = "",
        var SliderItemId: Int? = 0,
        var SliderItemName: String? = "",
        var ViewCount: Int? = 0
    )
}
