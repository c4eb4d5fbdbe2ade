package com.welrenor.duomiread.constants

import android.os.Environment
import java.io.File

/**
 * App-wide constants: server address, paging, pay types, intent keys, EventBus commands and the
 * local storage folders.
 */
object CommonConstants {

    /**
     * Server root. Taken from the system property "duomiread.base_url" and pointing at this
     * machine (the server stand-in) when it is not set.
     */
    val BASE_URL: String = System.getProperty("duomiread.base_url", "http://127.0.0.1:18080/")

    /** Sent as "source" with every request. */
    val SOURCE = "android"

    /** Page size of every paged list, sent as a string. */
    val PAGENUM = "20"

    /** Pay types of an unlock or a purchase (TypeId). */
    val BOOKCOIN = "1"
    val BOOKBEANS = "2"
    val BOOKCOUPON = "3"

    val SEX_MALE = 1
    val SEX_FEMALE = 2

    /** Intent extra keys. */
    val NOVELID = "novelId"
    val KEY = "key"
    val POSITION = "position"

    /** SharedPreferences key of the search history and its length. */
    val SEARCH_HISTORY = "search_history"
    val SEARCH_HISTORY_MAX = 10

    /** EventBus commands. */
    val GOTOBOOKSHELF = "gotoBookshelf"
    val GOTOBOOKSTORE = "gotoBookstore"
    val GOTODISCOVER = "gotoDiscover"
    val GOTOMINE = "gotoMine"
    val DOWNLOADREFRESH = "downloadRefresh"
    val REFRESHACCOUNTINFO = "refreshAccountInfo"

    val CAMERA_REQUESTCODE = 1001
    val PHOTO_REQUESTCODE = 1002

    /** Colours of the label and hot-word borders. */
    val ranColor = arrayOf("#F5A623", "#4A90E2", "#7ED321", "#D0021B", "#9013FE", "#50E3C2", "#FF6F61")

    private val ROOT_PATH = Environment.getExternalStorageDirectory().absolutePath + File.separator + "duomiread" + File.separator

    /** Chapter text cache: BOOK_CACHE_PATH + bookId/title.tz */
    val BOOK_CACHE_PATH = ROOT_PATH + "book_cache" + File.separator

    /** Whole-book downloads: DOWNLOAD_PATH + novelId */
    val DOWNLOAD_PATH = ROOT_PATH + "download" + File.separator

    /** Downloaded fonts: FONT_CACHE_PATH + language */
    val FONT_CACHE_PATH = ROOT_PATH + "font" + File.separator
}
