/*
 * Holds a notice id, message, and effective and expired times as strings.
 */
package com.welrenor.duomiread.model.bean

data class ExchangeNoticeBean(
    var id: String?="",
    var msg: String?="",
    var EffectiveTime: String?="",
    var ExpiredTime: String?=""
)
