/*
 * Data class pairing a nullable msg string with a nullable headImgUrl string.
 */
package com.welrenor.duomiread.model.bean

data class EditInfoBean(var msg:String? = "", var headImgUrl:String? = "") {
}
