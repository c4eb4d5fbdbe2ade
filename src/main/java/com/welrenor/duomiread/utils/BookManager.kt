package com.welrenor.duomiread.utils

import com.welrenor.duomiread.constants.CommonConstants
import java.io.File

/**
 * Where the chapter texts of a book are kept on the device.
 */
object BookManager {

    /** True when the chapter's text file is in the book cache. */
    fun isChapterCached(bookId: String?, chapterTitle: String?): Boolean {
        return File(CommonConstants.BOOK_CACHE_PATH + bookId + File.separator + chapterTitle + ".tz").exists()
    }
}
