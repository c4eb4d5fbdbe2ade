/*
 * Wraps a nullable Int sex with no default, so callers must pass a value.
 */
package com.welrenor.duomiread.model.bean

data class DicTypesRequest (var sex:Int?)
