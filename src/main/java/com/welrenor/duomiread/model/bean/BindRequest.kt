package com.welrenor.duomiread.model.bean

/**
 * @description : //type授权类型
 * data//绑定的数据
 * code//验证码
 */
data class BindRequest(
        var data: String? = "",
        var type: String? = "",
        var code: String? = ""
)
