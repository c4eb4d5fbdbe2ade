/*
 * Pairs a name and an integer bgRes with a checked flag; none of them has a default.
 */
package com.welrenor.duomiread.model.bean

data class SignDayBean(
        var name: String,
        var bgRes: Int,
        var isChecked: Boolean
)
