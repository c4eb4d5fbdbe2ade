package com.welrenor.duomiread.model.bean

/**
 * Every property has a default, so a no-argument instance exists; an unset products is an empty
 * list.
 */
data class VipProductsBean(
    var coin: Int = 0,
    var freeDays: Int = 0,
    var ImgUrl: String = "",
    var name: String = "",
    var RecommendProducts: Int = 0,
    var products: List<Product> = listOf(),
    var UserId: Int = 0,
    var FreeEndTime: Long = 0L,
) {
    data class Product(
        var remark: String = "",
        var PriceRemark: String = "",
        var name: String = "",
        var isRecommend: String = "",
        var coinNumber: Int = 0,
        var feeAmount: String = "",
        var id: Int = 0
    )
}
