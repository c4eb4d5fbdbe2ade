/*
 * Same three string fields as SmallCatRequest, but each defaults to empty, so callers may omit any
 * of them.
 */
package com.welrenor.duomiread.model.bean

data class SonRequest(var TypeId:String?="",var page:String?="",var pagesize:String?="")
