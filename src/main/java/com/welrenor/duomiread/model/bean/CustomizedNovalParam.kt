package com.welrenor.duomiread.model.bean

class CustomizedNovalParam{
    /**
     * NovelId is a string here, unlike the Int NovelId in CustomizedNovalListModel.
     */
    var NovelId:String = ""
}
