package com.welrenor.duomiread.utils

import java.text.SimpleDateFormat
import java.util.Locale

object DateUtils {

    /**
     * A server time "yyyy-MM-dd HH:mm:ss" cut to its date "yyyy-MM-dd".
     */
    @JvmStatic
    fun dateToStamp(time: String): String {
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time)
        return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date)
    }
}
