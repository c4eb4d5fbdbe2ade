/*
 * Holds a single nullable Int, Sex, with no default, so every caller must pass a value, even null.
 */
package com.welrenor.duomiread.model.bean

data class BigCatRequest(
        /**
         * 性别
         */
        var Sex: Int?
)
