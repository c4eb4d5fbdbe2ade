package com.welrenor.duomiread.constants

/**
 * Intent extra keys passed between screens.
 */
object INTENTS {
    const val BookDetailActivity2BookCatlog_BOOKID = "BookDetailActivity2BookCatlog_BOOKID"
    const val BookDetailActivity2BookCatlog_BOOKNAME = "BookDetailActivity2BookCatlog_BOOKNAME"
}
