package com.welrenor.duomiread.model.bean

/**
 * All four fields, including SourceType, are strings that default to empty.
 */
data class SplashBgBean(
        var ChannelId: String? = "",
        var ImgUrl: String? = "",
        var SourceId: String? = "",
        var SourceType: String? = ""
)
