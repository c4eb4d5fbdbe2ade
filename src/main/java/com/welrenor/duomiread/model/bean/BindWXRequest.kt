package com.welrenor.duomiread.model.bean

/**
 * @description :微信绑定
 */
data class BindWXRequest(
        /**
         * openId
         */
        var wxId: String? = "",
        var wxCode:String? ="",

        )
