/*
 * Carries WeChat profile fields for login; every field is a nullable String that defaults to
 * empty.
 */
package com.welrenor.duomiread.model.bean

data class WechatLoginRequest(
    var unionid: String? = "",
    var openid: String? = "",
    var nickname: String? = "",
    var sex: String? = "",
    var country: String? = "",
    var province: String? = "",
    var city: String? = "",
    var headimgurl: String? = "",
)
