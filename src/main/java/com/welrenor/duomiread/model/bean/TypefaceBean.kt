package com.welrenor.duomiread.model.bean

/**
 * Starts as OTHER with progress "0%"; id stays null until assigned.
 */
data class TypefaceBean(
    var status: TypefaceState = TypefaceState.OTHER,
    var progress: String = "0%",
    var CreateTime: String? = "",
    var id: Int? = null,
    var language: String? = "",
    var size: String? = "",
    var languageUrl: String? = ""
                       ) {
    /** Marked on the entry the user picked in the font list. */
    var select: Boolean = false

    /** The font file to use: "" (the default font) for the entry without id, else path + language. */
    fun getTypeface(path: String): String = if (id == null) "" else path + language

    enum class TypefaceState {
        OTHER, DOWNLOAD
    }
}
