package com.welrenor.duomiread.model.bean

/**
 * isOpen is a non-null String with no default and must be supplied.
 */
data class BaseResultBean(var isOpen: String)
