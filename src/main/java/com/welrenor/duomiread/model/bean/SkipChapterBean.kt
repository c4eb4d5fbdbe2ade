/*
 * Pairs a position with a ReverseOrder flag, defaulting to zero and true; neither field accepts
 * null.
 */
package com.welrenor.duomiread.model.bean

data class SkipChapterBean(var position: Int = 0,var ReverseOrder: Boolean = true)
