package com.welrenor.duomiread.model.bean

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor, yet each
 * property stays nullable and may still hold null.
 */
data class WithdrawLoadBean(
    var BookbeansCount:String?="",
    var IsBindMobile:String?="",
    var IsSubscrible:String?="",
    var WithdrawCount:String?="",
    var TodayIsWithdraw:String?="",
    var SubscribleName:String?="",
    var Description:String?="",
    var WithdrawableAmount:Float?=0f,
    var IncomeList:List<Income>?= emptyList(),
    var IncomeRecord:List<Income>?= emptyList(),
    var SettingList:List<SettingBag>?= emptyList()
){
    data class Income(
        var BookBean:Float?=0f,
        var Time:String?="",
        var Title:String?=""
    )
    data class SettingBag(
        var Amount:Int?=0,
        var BookbeansCount:Int?=0,
        var Id:String?="",
        var ImgUrl:String?="",
        var Number:String?=""
    )
}
