/*
 * Pairs a separately stored count with a list of nested records; every field is nullable and
 * defaulted.
 */
package com.welrenor.duomiread.model.bean

data class CouponInfoBean(var bookCertCount: Int? = 0, var bookCertList: List<CouponInfo>? = emptyList()) {
    data class CouponInfo(var endTime: String? = "",var number: String? = "",var startTime: String? = "",var type: String? = "")
}
