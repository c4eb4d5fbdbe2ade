package com.welrenor.duomiread.model.bean

/**
 * amount, number and status are strings, so callers must parse numbers themselves.
 */
data class ExchangeRecordBean(
    var amount: String?="",
    var arrivalTime: String?="",
    var createTime: String?="",
    var Id: String?="",
    var number: String?="",
    var status: String?=""
)
