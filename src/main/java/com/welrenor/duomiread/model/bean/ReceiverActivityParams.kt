package com.welrenor.duomiread.model.bean

/**
 * Request body of receiverActivity: the activity type and the novel it names.
 */
data class ReceiverActivityParams(
        var type: Int,
        var novelId: Int
)
