package com.welrenor.duomiread.model.bean

/**
 * Bills defaults to an empty list but may still be set to null.
 */
data class RechargeRecordBean(
    var Bills: List<Bill>? = emptyList(),
    var BookCoin: String? = "",
    var Money: String? = ""
){

    data class Bill(
        var CoinNum: String? = "",
        var CreateTime: Long? = 0,
        var PayState: String? = "",
        var PaymentRecordId: String? = "",
        var TotalMoney: String? = ""
    )
}
