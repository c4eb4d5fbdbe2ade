package com.welrenor.duomiread.model.bean

class CustomizedNovalParam{
    /**
     * novelId is a string here, unlike the Int novelId in CustomizedNovalListModel.
     */
    var novelId:String = ""
}
