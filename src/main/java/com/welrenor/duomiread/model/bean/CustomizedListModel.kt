package com.welrenor.duomiread.model.bean

/**
 * The reading-preference choices for boys and girls; code and msg are set by the client.
 */
class CustomizedListModel {
    var code: Int? = 0
    var msg: String? = ""
    var manList: List<CustomizedModel> = arrayListOf()
    var womanList: List<CustomizedModel> = arrayListOf()
}
