package com.welrenor.duomiread.model.bean

/**
 * IsWXopenId holds an Int, not an openId string; defaults are empty and 0.
 */
data class BindAccountsBean(
    /**
     * 手机
     */
    var Moblie: String? = "",
    /**
     * 微信
     */
    var IsWXopenId: Int? = 0)
