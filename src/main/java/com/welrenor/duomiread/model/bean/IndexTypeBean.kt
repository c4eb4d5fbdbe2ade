/*
 * Holds two lists, novels and sliders; every field in all three classes defaults to an empty list,
 * empty string, zero or false, though most are nullable.
 */
package com.welrenor.duomiread.model.bean

data class IndexTypeBean(
    var novels: List<Novel>? = emptyList(),
    var sliders: List<Slider>? = emptyList()
) {
    /**
     * PayMoney and sexTypeId are the only Novel fields that cannot be null.
     */
    data class Novel(
        var author: String? = "",
        var description: String? = "",
        var Grade: String? = "", //评分
        var imgUrl: String? = "",
        var novelId: String? = "",
        var novelName: String? = "",
        var typeName: String? = "", //类型名
        var PayMoney: Int = 0,
        var sexTypeId: Int = 0,
        var isEnd: Boolean? = false,
        var ViewCount: String? = ""
    )

    data class Slider(
        var LinkUrl: String? = "",
        var novelId: String? = "",
        var imgUrl: String? = "",
        var sliderType: String? = "",
        var SliderItemId: Int? = 0,
        var SliderItemName: String? = "",
        var ViewCount: Int? = 0
    )
}
