/*
 * One search entry with author, description, grade, image URL, novel id, name and type name;
 * strings default to empty and numbers to zero.
 */
package com.welrenor.duomiread.model.bean

data class SearchRecommendBean(
        var Author: String? = "",
        var Description: String? = "",
        var Grade: Int? = 0,
        var ImgUrl: String? = "",
        var NovelId: Int? = 0,
        var novelName: String? = "",
        var TypeName: String? = ""
)
