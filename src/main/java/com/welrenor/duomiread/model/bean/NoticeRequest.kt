/*
 * Wraps one nullable PageType string, which has no default and must be passed.
 */
package com.welrenor.duomiread.model.bean

data class NoticeRequest(var PageType: String?)
