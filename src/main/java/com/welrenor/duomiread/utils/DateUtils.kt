package com.welrenor.duomiread.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {

    /**
     * A time stamp as the server sends it (seconds since 1970, as text) turned into a date
     * "yyyy-MM-dd".
     */
    @JvmStatic
    fun dateToStamp(time: String): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(time.toLong() * 1000))
    }
}
