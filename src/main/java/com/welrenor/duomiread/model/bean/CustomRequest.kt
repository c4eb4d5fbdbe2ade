/*
 * Wraps a single nullable DicTypeId string as a data class.
 */
package com.welrenor.duomiread.model.bean

data class CustomRequest(var DicTypeId:String? = "")
