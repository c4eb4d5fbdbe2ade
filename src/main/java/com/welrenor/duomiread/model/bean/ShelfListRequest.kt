/*
 * Request for one page of shelf entries; Sort may stay null.
 */
package com.welrenor.duomiread.model.bean

data class ShelfListRequest(
        var typeId:Int,
        var page:Int,
        var pagesize:Int,
        var Sort:Int?=null
)
