/*
 * Three nullable string fields with no defaults, so every construction must pass all three, page
 * numbers included.
 */
package com.welrenor.duomiread.model.bean

data class SmallCatRequest(var TypeId:String?, var page:String?, var pagesize:String?)
