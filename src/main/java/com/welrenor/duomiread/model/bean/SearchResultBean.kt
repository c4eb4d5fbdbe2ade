/*
 * Pairs a Count kept as a string with two novel lists that default to empty lists rather than
 * null.
 */
package com.welrenor.duomiread.model.bean

data class SearchResultBean(
        var Count: String? = "",
        var list: List<IndexTypeBean.Novel>? = listOf(),
        var lookNovel: List<IndexTabBean.Lists.DicType.Novel>? = listOf()
)
