package com.welrenor.duomiread.model.bean

/**
 * Parameter order fixes componentN and positional constructor order, so reorder with care.
 */
data class HotBean(
    var defultWords: String? = "",
    var HostWords: List<HotTypeBean>? = listOf()
) {
    data class HotTypeBean(
        var Name: String? = "",
        var SourceId: String? = "",
        var Type: String? = ""
    )
}
