package com.welrenor.duomiread.model.bean

/**
 * Novels has no default and must always be passed; BookList starts as an empty detail yet may be
 * set null.
 */
data class BookListDetailsBean(
    var BookList: BookListDetail? = BookListDetail(),
    var Novels: List<IndexTypeBean.Novel>
) {
    data class BookListDetail(
        var Content: String? = "",
        var Id: String? = "",
        var ImgUrl: String? = "",
        var Name: String? = "",
        var Status: String? = "",
        var Title: String? = "",
        var Type: String? = "",
        var UpdateTime: String? = "",
        var BookListShareUrl: String? = "",
        var ViewCount: String? = "",
        var ShareCount: String? = "",
        var HomeReferrals: String? = "",
        var UpdateUserId: String? = ""
    )
}
