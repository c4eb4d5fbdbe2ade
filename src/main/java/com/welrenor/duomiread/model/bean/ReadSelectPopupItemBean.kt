package com.welrenor.duomiread.model.bean

//阅读设置弹出框item
data class ReadSelectPopupItemBean(var id: Int, var name: String, var img: Int)
