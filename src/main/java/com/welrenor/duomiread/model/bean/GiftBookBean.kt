package com.welrenor.duomiread.model.bean

import com.zennorex.appbase.base.BaseMultipleItem

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor. data stays
 * null until it is set, so callers must check it.
 */
data class GiftBookBean(
    var GiverNovelId: String = "",
    var GivenNovelId: String = "",
    var data: GiftBookBeanData? = null
){
    data class GiftBookBeanData(
        var Catalog: List<GiftBookType> = emptyList(),
        var Id: String = "",
        var Remark: String = "",
        var Rules: String = ""
    ){
        data class GiftBookType(
            var Name: String = "",
            var Books: List<Book> = emptyList()
        ): BaseMultipleItem(0, 3){
            /**
             * ChapterNum and ChapterPrice are held as text. Parse them before any arithmetic.
             */
            data class Book(
                var Author: String = "",
                var ChapterNum: String = "",
                var ChapterPrice: String = "",
                var Description: String = "",
                var EndState: String = "",
                var ImgUrl: String ="",
                var NovelId: String = "",
                var NovelName: String = "",
                var TypeId: String = "",
                var TypeName: String = ""
            )
        }
    }
}
