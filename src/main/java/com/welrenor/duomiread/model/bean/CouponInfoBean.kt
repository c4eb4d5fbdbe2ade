package com.welrenor.duomiread.model.bean

/**
 * Both fields accept null despite their defaults, so readers handle null as well as an empty list.
 */
data class CouponInfoBean(var BookCertCount: Int? = 0, var BookCertList: List<CouponInfo>? = emptyList()) {
    /**
     * All four values are held as strings, including the start and end times.
     */
    data class CouponInfo(var EndTime: String? = "",var Number: String? = "",var StartTime: String? = "",var Type: String? = "")
}
