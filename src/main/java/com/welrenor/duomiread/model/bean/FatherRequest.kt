/*
 * Carries TypeId plus page and pagesize, which are strings, not numbers.
 */
package com.welrenor.duomiread.model.bean

data class FatherRequest(
    var TypeId: String?="" ,
    var page:String?="",
    var pagesize: String?="",
)
