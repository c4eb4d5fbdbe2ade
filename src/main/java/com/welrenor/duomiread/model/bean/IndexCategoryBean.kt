package com.welrenor.duomiread.model.bean

/**
 * ImgUrl, Name and Type have no defaults; both DicType fields default to empty.
 */
data class IndexCategoryBean(
        var DicTypeId: String = "",
        var DicTypeName: String = "",
        var ImgUrl: String,
        var Name: String,
        var Type: String
) {
}
