package com.welrenor.duomiread.model.bean

/**
 * IsOpen is a non-null String with no default and must be supplied.
 */
data class BaseResultBean(var IsOpen: String)
