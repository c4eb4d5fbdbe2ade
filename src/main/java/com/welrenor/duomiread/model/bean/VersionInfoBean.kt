package com.welrenor.duomiread.model.bean

/**
 * State defaults to true, and the numeric fields default to 0 rather than null.
 */
data class VersionInfoBean(
    var PackageUrl: String? = "",
    var ReleseNote: String? = "",
    var UpgradeNum: Int? = 0,
    var VerCode: String? = "",
    var VerNum: Int? = 0,
    var State: Boolean = true
                          )
