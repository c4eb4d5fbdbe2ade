package com.welrenor.duomiread.model.bean

/**
 * The server envelope every answer comes in: a code, a message and the data of type T.
 */
class BaseResponseReturnValue<T> {
    var code: Int = 0
    var msg: String? = null
    var data: T? = null
}
