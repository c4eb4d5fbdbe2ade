/*
 * Carries the novel name with page and pagesize, all as strings defaulting to empty.
 */
package com.welrenor.duomiread.model.bean

data class SearchRequest(
        var novelName: String? = "",
        var page: String? = "",
        var pagesize: String? = ""
)
