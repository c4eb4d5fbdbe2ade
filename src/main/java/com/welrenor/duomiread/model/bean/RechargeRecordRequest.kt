/*
 * Request with Time, Type and paging fields, all nullable; the strings default to empty and Type
 * defaults to zero.
 */
package com.welrenor.duomiread.model.bean

data class RechargeRecordRequest(
    var Time: String? = "",
    var Type: Int? = 0,
    var page: String? = "",
    var pagesize: String? = ""
)
