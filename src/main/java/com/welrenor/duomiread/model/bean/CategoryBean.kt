/*
 * Holds a category's image URL, text type ID and name, each defaulting to empty.
 */
package com.welrenor.duomiread.model.bean

data class CategoryBean(
        var ImgUrl:String?="",
        var TypeId:String?="",
        var typeName:String?=""
)
