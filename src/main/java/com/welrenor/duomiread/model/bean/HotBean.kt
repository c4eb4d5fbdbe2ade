/*
 * Pairs a default word with a list of entries, each a name, source id and type.
 */
package com.welrenor.duomiread.model.bean

data class HotBean(
    var defultWords: String? = "",
    var hostWords: List<HotTypeBean>? = listOf()
) {
    data class HotTypeBean(
        var name: String? = "",
        var sourceId: String? = "",
        var type: String? = ""
    )
}
