/*
 * Pairs a required Int value with an optional Int img that defaults to null.
 */
package com.welrenor.duomiread.model.bean

data class MarginItemBean (var value : Int ,var img : Int?= null)
