package com.welrenor.duomiread.model.bean

/**
 * All four fields, including sourceType, are strings that default to empty.
 */
data class SplashBgBean(
        var ChannelId: String? = "",
        var imgUrl: String? = "",
        var sourceId: String? = "",
        var sourceType: String? = ""
)
