/*
 * Pairs an Int position with a visibility flag that defaults to true.
 */
package com.welrenor.duomiread.model.bean

data class EventBookstoreStateBean(
    var position:Int= 0,
    var visible:Boolean = true
)
