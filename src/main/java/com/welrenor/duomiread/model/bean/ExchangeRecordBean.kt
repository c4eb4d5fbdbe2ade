package com.welrenor.duomiread.model.bean

/**
 * Amount, Number and Status are strings, so callers must parse numbers themselves.
 */
data class ExchangeRecordBean(
    var Amount: String?="",
    var ArrivalTime: String?="",
    var CreateTime: String?="",
    var Id: String?="",
    var Number: String?="",
    var Status: String?=""
)
