package com.welrenor.duomiread.model.bean

/**
 * Starts as OTHER with progress "0%"; Id stays null until assigned.
 */
data class TypefaceBean(
    var status: TypefaceState = TypefaceState.OTHER,
    var progress: String = "0%",
    var CreateTime: String? = "",
    var Id: Int? = null,
    var language: String? = "",
    var Size: String? = "",
    var languageUrl: String? = ""
                       ) {
    enum class TypefaceState {
        OTHER, DOWNLOAD
    }
}
