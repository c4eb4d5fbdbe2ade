/*
 * Formats dates and epoch milliseconds with shared patterns, and compares two dates by calendar
 * day. Both use the default locale and time zone.
 */
package com.zennorex.appbase.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * description:时间工具
 */
object TimeUtils {

    /**
     * Patterns give date only, date with minutes, and year-month with unit characters.
     */
    @JvmField
    val DEFAULT_SDF2 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    @JvmField
    val DEFAULT_SDF3 = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    @JvmField
    val DEFAULT_SDF4 = SimpleDateFormat("yyyy年MM月", Locale.getDefault())

    @JvmStatic
    fun date2String(date: Date?, format: SimpleDateFormat): String {
        return if (date == null) "" else format.format(date)
    }

    /**
     * A null time gives "".
     */
    @JvmStatic
    fun milliseconds2String(millis: Long?, format: SimpleDateFormat): String {
        // millis counts epoch milliseconds, which Date wraps directly.
        return if (millis == null) "" else format.format(Date(millis))
    }

    /**
     * Whether both fall on the same calendar day.
     */
    @JvmStatic
    fun isSameDate(date1: Date, date2: Date): Boolean {
        val c1 = Calendar.getInstance().apply { time = date1 }
        val c2 = Calendar.getInstance().apply { time = date2 }
        // Comparing year and day of year, not millis, makes 00:01 and 23:59 of one day equal,
        // while 23:59 and 00:01 of the next day differ.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)
    }
}
