package com.welrenor.duomiread.model.bean

/**
 * bills defaults to an empty list but may still be set to null.
 */
data class RechargeRecordBean(
    var bills: List<Bill>? = emptyList(),
    var BookCoin: String? = "",
    var Money: String? = ""
){

    data class Bill(
        var CoinNum: String? = "",
        var createTime: Long? = 0,
        var payState: String? = "",
        var PaymentRecordId: String? = "",
        var totalMoney: String? = ""
    )
}
