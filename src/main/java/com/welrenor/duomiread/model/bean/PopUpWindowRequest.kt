/*
 * Wraps a mutable list of string IDs in its single Id field.
 */
package com.welrenor.duomiread.model.bean

data class PopUpWindowRequest(
    var Id:ArrayList<String>
)
