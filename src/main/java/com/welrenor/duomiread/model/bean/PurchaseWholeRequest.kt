/*
 * Request data pairing NovelId with TypeId, both nullable Strings defaulting to empty.
 */
package com.welrenor.duomiread.model.bean

data class PurchaseWholeRequest(
        var NovelId: String? = "",
        //兑换方式
        var TypeId: String? = ""
)
