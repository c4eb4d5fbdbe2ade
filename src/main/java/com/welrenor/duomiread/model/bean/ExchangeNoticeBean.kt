package com.welrenor.duomiread.model.bean

/**
 * Both times stay raw strings, and nothing here parses or checks them.
 */
data class ExchangeNoticeBean(
    var Id: String?="",
    var Msg: String?="",
    var EffectiveTime: String?="",
    var ExpiredTime: String?=""
)
