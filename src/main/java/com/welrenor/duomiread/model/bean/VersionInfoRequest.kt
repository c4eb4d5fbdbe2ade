/*
 * Carries AppType, defaulting to 1, and VerNum, which has no default and must be passed.
 */
package com.welrenor.duomiread.model.bean

data class VersionInfoRequest(
    var AppType: Int = 1,
    var VerNum: Int
                             )
