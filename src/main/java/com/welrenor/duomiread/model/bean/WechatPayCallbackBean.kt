/*
 * Holds a WeChat pay callback's nullable code, which defaults to 0 when unset.
 */
package com.welrenor.duomiread.model.bean

data class WechatPayCallbackBean(
    var code: Int? = 0,
)
