package com.welrenor.duomiread.model.bean

/**
 * Request body of receiveAwards: the activity type.
 */
data class ReceiverAwardsParams(
        var type: Int
)
