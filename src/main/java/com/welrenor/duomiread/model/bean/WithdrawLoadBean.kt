/*
 * Groups counts, flags and text as nullable Strings with empty defaults, plus a Float amount and
 * three lists, into one mutable data class; the nested classes type the list entries.
 */
package com.welrenor.duomiread.model.bean

data class WithdrawLoadBean(
    var bookbeansCount:String?="",
    var isBindMobile:String?="",
    var isSubscrible:String?="",
    var withdrawCount:String?="",
    var todayIsWithdraw:String?="",
    var subscribleName:String?="",
    var description:String?="",
    var withdrawableAmount:Float?=0f,
    var incomeList:List<Income>?= emptyList(),
    var incomeRecord:List<Income>?= emptyList(),
    var settingList:List<SettingBag>?= emptyList()
){
    /**
     * Entry type shared by both incomeList and incomeRecord.
     */
    data class Income(
        var bookBean:Float?=0f,
        var time:String?="",
        var title:String?=""
    )
    /**
     * Entry type of settingList; its bookbeansCount is an Int, unlike the outer String field.
     */
    data class SettingBag(
        var Amount:Int?=0,
        var bookbeansCount:Int?=0,
        var id:String?="",
        var imgUrl:String?="",
        var number:String?=""
    )
}
