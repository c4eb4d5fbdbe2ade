package com.welrenor.duomiread.model.bean

/**
 * imgUrl, name and type have no defaults; both DicType fields default to empty.
 */
data class IndexCategoryBean(
        var dicTypeId: String = "",
        var DicTypeName: String = "",
        var imgUrl: String,
        var name: String,
        var type: String
) {
}
