package com.welrenor.duomiread.model.bean

/**
 * Every property has a default, so a no-argument instance exists; an unset Products is an empty
 * list.
 */
data class VipProductsBean(
    var Coin: Int = 0,
    var FreeDays: Int = 0,
    var ImgUrl: String = "",
    var Name: String = "",
    var RecommendProducts: Int = 0,
    var Products: List<Product> = listOf(),
    var UserId: Int = 0,
    var FreeEndTime: Long = 0L,
) {
    data class Product(
        var Remark: String = "",
        var PriceRemark: String = "",
        var Name: String = "",
        var IsRecommend: String = "",
        var CoinNumber: Int = 0,
        var FeeAmount: String = "",
        var Id: Int = 0
    )
}
