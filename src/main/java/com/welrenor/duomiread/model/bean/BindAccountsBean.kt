package com.welrenor.duomiread.model.bean

/**
 * isWXopenId holds an Int, not an openId string; defaults are empty and 0.
 */
data class BindAccountsBean(
    /**
     * 手机
     */
    var moblie: String? = "",
    /**
     * 微信
     */
    var isWXopenId: Int? = 0)
