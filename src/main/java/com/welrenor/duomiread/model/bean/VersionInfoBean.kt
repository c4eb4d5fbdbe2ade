package com.welrenor.duomiread.model.bean

/**
 * state defaults to true, and the numeric fields default to 0 rather than null.
 */
data class VersionInfoBean(
    var packageUrl: String? = "",
    var releseNote: String? = "",
    var UpgradeNum: Int? = 0,
    var verCode: String? = "",
    var verNum: Int? = 0,
    var state: Boolean = true
                          )
