package com.welrenor.duomiread.model.bean

/**
 * novels has no default and must always be passed; bookList starts as an empty detail yet may be
 * set null.
 */
data class BookListDetailsBean(
    var bookList: BookListDetail? = BookListDetail(),
    var novels: List<IndexTypeBean.Novel>
) {
    data class BookListDetail(
        var content: String? = "",
        var id: String? = "",
        var imgUrl: String? = "",
        var Name: String? = "",
        var Status: String? = "",
        var title: String? = "",
        var type: String? = "",
        var UpdateTime: String? = "",
        var bookListShareUrl: String? = "",
        var viewCount: String? = "",
        var shareCount: String? = "",
        var homeReferrals: String? = "",
        var UpdateUserId: String? = ""
    )
}
