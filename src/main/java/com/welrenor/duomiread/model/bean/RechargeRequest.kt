/*
 * ProductId and Type must always be passed, while RechargeType and NovelId default to the string
 * "0".
 */
package com.welrenor.duomiread.model.bean

data class RechargeRequest(
        var ProductId: Int?,
        var Type: Int?,
        var RechargeType: String? = "0",
        var NovelId: String? = "0"
)
