/*
 * Has the same three required fields as SignDayBean: name, integer bgRes and a checked flag.
 */
package com.welrenor.duomiread.model.bean

data class SignLevelBean(
        var name: String,
        var bgRes: Int,
        var isChecked: Boolean
)
