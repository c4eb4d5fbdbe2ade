/*
 * Data class for one type entry: image URL, id, name and a boolean flag.
 */
package com.welrenor.duomiread.model.bean

data class CustomBean(var imgUrl:String = "",var dicTypeId: Int = 0,var typeName: String = "",var isState:Boolean = false)
