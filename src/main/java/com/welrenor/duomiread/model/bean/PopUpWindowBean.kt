package com.welrenor.duomiread.model.bean

/**
 * Both lists default to empty but are nullable, so a payload can still set either one to null.
 * Readers must null-check them before iterating.
 */
data class PopUpWindowBean(
    //新增列表
    var newList: ArrayList<WindowBean>? = ArrayList(),
    //移除列表，Id列表
    var removeList: List<String>? = listOf()
){
    /**
     * Only LogicValue is non-null. It defaults to 0 and is read as seconds or a count, depending
     * on LogicType.
     */
    data class WindowBean(
        //原列表序号
        var bookStorePageIndex: Int? = 0,
        //渠道ID
        var ChannelId: String? = "",
        //弹窗ID
        var id: String? = "",
        //图片URL
        var imgUrl: String? = "",
        //弹窗逻辑,无任何: ""或None秒后弹窗 : Second级别 达到几次弹窗 : Count级别 达到弹窗几次后不再弹窗一段时间 : MaxCount；
        var logicType: String? = "",
        //配合LogicType 秒、次数
        var logicValue: Int = 0,
        //渠道名称
        var name: String? = "",
        //书目ID
        var sourceId: Int? = 0,
        //0:热书 1:专题 2:独家
        var type: String? = "",
        //用户类型: 1 全部用户, 2 已登录用户, 3 未登录用户, 4 试阅会员, 5 已订购会员
        var UserType: Int? = 0
    )
}
