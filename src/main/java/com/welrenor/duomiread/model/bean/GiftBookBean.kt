/*
 * Holds gift-book data as nested data classes: a pair of novel ids, plus an optional payload that
 * lists named categories, each holding its books.
 */
package com.welrenor.duomiread.model.bean

import com.zennorex.appbase.base.BaseMultipleItem

/**
 * data is nullable and null by default, so readers must handle its absence; every other property
 * defaults to an empty string or list.
 */
data class GiftBookBean(
    var giverNovelId: String = "",
    var givenNovelId: String = "",
    var data: GiftBookBeanData? = null
){
    /**
     * catalog defaults to an empty list, so iterating it yields no categories when none were set.
     */
    data class GiftBookBeanData(
        var catalog: List<GiftBookType> = emptyList(),
        var Id: String = "",
        var Remark: String = "",
        var rules: String = ""
    ){
        /**
         * Each category passes the fixed arguments 0 and 3 to BaseMultipleItem, so every instance
         * carries the same values.
         */
        data class GiftBookType(
            var name: String = "",
            var books: List<Book> = emptyList()
        ): BaseMultipleItem(0, 3){
            /**
             * chapterNum and chapterPrice are held as text. Parse them before any arithmetic.
             */
            data class Book(
                var Author: String = "",
                var chapterNum: String = "",
                var chapterPrice: String = "",
                var description: String = "",
                var EndState: String = "",
                var imgUrl: String ="",
                var novelId: String = "",
                var novelName: String = "",
                var TypeId: String = "",
                var TypeName: String = ""
            )
        }
    }
}
