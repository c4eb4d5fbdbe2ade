/*
 * Groups a title, an Int img and an untyped, nullable action, all three required.
 */
package com.welrenor.duomiread.model.bean

data class MineBean (var title : String,var img : Int,var action: Any?)
