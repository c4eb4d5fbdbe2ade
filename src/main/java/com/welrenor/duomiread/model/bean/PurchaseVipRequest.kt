/*
 * Request data for buying VIP; both fields are nullable Strings defaulting to empty.
 */
package com.welrenor.duomiread.model.bean

data class PurchaseVipRequest(
        //vip兑换方式
        var ExchangeType: String ? = "",
        //vip商品的id
        var TypeId:String ?= ""
)
