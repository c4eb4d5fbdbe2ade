/*
 * Mutable holder for a single non-null typeId string.
 */
package com.welrenor.duomiread.model.bean

class CustomizedParam {
     var typeId:String = ""
}
