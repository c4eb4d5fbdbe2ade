/*
 * Data class wrapping one nullable Url string with a default.
 */
package com.welrenor.duomiread.model.bean

data class DelDownloadRequest(var Url:String? = "")
