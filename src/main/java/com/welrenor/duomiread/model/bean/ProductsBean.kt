package com.welrenor.duomiread.model.bean

/**
 *@desc 充值金币和vip商品列表数据
 */
data class ProductsBean(
        //现已有金币
        var coin:Int ?=0,
        //福利用印章
        var mark: String? ="",
        //vip推荐语
        var recommend:String ? ="",
        //隐私协议
        var privacyProtocol:String ? ="",
        //具体商品列表
        var products:List<Product>?= emptyList(),
        //服务协议
        var userAgreement:String ?=""
) {
    /**
     * Every field is nullable and has a default, so an empty Product can be built. Appid defaults
     * to a plain Any() rather than null, and price is kept as a String.
     */
    data class Product(
        var Appid:Any ? = Any(),
        var CoinNum:Int ?=0,
        var hint1:String ?="",
        var hint2:String ?="",
        var hint3:String ?="",
        var IsDelete:Boolean ?= false,
        var isRecommend: String? ="",
        var IsYear:Boolean ? = false,
        var name: String?="",
        var OrderNum:Int ?=0,
        var price: String?="",
        var productId:Int ?=0,
        var PromotionId:Int?=0,
        var VipDays:Int ?=0
    )

}
