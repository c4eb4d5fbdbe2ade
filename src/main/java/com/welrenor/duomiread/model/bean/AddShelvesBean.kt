package com.welrenor.duomiread.model.bean

/**
 * Answer of addShelves: code 1 added, 2 removed.
 */
data class AddShelvesBean(
        var code: Int? = 0
)
