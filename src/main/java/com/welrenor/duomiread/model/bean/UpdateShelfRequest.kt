/*
 * Wraps a single nullable RecordId that defaults to 0, not null.
 */
package com.welrenor.duomiread.model.bean

data class UpdateShelfRequest(
    var RecordId: Int? = 0
                             )
