/*
 * Holds PrizeHint and ProgressHint as non-null strings, both defaulting to empty.
 */
package com.welrenor.duomiread.model.bean

data class UnlockRewardBean(
    var PrizeHint: String = "",
    var ProgressHint: String = ""
                           )
