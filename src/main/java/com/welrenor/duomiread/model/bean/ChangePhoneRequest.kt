/*
 * Carries the old and new phone numbers, a verification code and a Confirm string.
 */
package com.welrenor.duomiread.model.bean

data class ChangePhoneRequest(
    var OldMobile: String? = "",//老手机号
    var NewMobile: String? = "",//新手机号
    var code: String? = "",//验证码
    var Confirm: String? = ""
)
