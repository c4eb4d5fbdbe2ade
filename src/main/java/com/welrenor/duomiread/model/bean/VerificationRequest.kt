/*
 * Holds mobile then code, both nullable and empty by default; positional arguments follow that
 * order.
 */
package com.welrenor.duomiread.model.bean

data class VerificationRequest(
    var mobile: String? = "",
    var code: String? = ""
                              )
