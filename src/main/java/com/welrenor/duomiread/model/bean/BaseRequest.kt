/*
 * Six nullable String fields default to empty, except IsDMSystem, which defaults to "0".
 */
package com.welrenor.duomiread.model.bean

data class BaseRequest(
    var id: String? = "",
    var IsDMSystem: String? = "0",
    var deviceId: String? = "",// 设备id
    var novelId: String? = "",
    var key: String? = "",
    var activeType: String? = ""
)
