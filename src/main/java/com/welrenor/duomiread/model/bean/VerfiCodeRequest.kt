/*
 * Holds code then mobile, both nullable and empty by default; positional arguments follow that
 * order.
 */
package com.welrenor.duomiread.model.bean

data class VerfiCodeRequest(
    var code: String? = "",
    var mobile: String? = ""
                           )
