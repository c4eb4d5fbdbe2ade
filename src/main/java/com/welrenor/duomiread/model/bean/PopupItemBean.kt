/*
 * Holds a required integer id plus optional name and img, both null by default.
 */
package com.welrenor.duomiread.model.bean

data class PopupItemBean (
    var id : Int,
    var name : String? = null,
    var img : Int? = null
)
