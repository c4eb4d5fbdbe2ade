/*
 * Carries an integer Type, and SysType defaults to 1 when it is left out.
 */
package com.welrenor.duomiread.model.bean

data class ReadTimeRequest(
    var Type: Int,
    var SysType:Int = 1
)
