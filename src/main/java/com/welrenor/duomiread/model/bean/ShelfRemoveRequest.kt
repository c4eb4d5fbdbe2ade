/*
 * Request naming shelf entries to remove, with their record type.
 */
package com.welrenor.duomiread.model.bean

data class ShelfRemoveRequest (
    var ListId :String? = "",
    var RecordType :String? = ""
)
