/*
 * Holds a novel's details as nullable fields that default to empty or zero; viewCount is a string,
 * and Grade is the only integer.
 */
package com.welrenor.duomiread.model.bean

data class SimiPopuBean(
    var Author: String? = "",
    var Description: String? = "",
    var Grade: Int? = 0,
    var imgUrl: String? = "",
    var novelId: String? = "",
    var novelName: String? = "",
    var TypeName: String? = "",
    var viewCount: String? = ""
)
