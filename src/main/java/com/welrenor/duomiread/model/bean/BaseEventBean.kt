/*
 * Wraps a single mutable Int eventId that has no default value.
 */
package com.welrenor.duomiread.model.bean

data class BaseEventBean(var eventId: Int)
