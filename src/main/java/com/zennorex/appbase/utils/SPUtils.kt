/*
 * Wraps one private SharedPreferences file for simple key-value reads and writes. init must run
 * first, because every other call uses the lateinit sp and throws before it is set. Writes use
 * apply, so they reach memory at once and disk in the background.
 */
package com.zennorex.appbase.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * description:SharedPreferences 工具，init 之后才能读写
 */
object SPUtils {

    private const val FILE_NAME = "appbase_sp"

    private lateinit var sp: SharedPreferences

    @JvmStatic
    fun init(context: Context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun putString(key: String?, value: String?) {
        sp.edit().putString(key, value).apply()
    }

    @JvmStatic
    fun getString(key: String?): String = getString(key, "")

    @JvmStatic
    fun getString(key: String?, defValue: String): String = sp.getString(key, defValue) ?: defValue

    @JvmStatic
    fun putInt(key: String?, value: Int) {
        sp.edit().putInt(key, value).apply()
    }

    /**
     * A missing key reads as 0, so a stored 0 cannot be told apart from nothing stored.
     */
    @JvmStatic
    fun getInt(key: String?): Int = sp.getInt(key, 0)

    @JvmStatic
    fun putLong(key: String?, value: Long) {
        sp.edit().putLong(key, value).apply()
    }

    @JvmStatic
    fun getLong(key: String?): Long = getLong(key, 0L)

    @JvmStatic
    fun getLong(key: String?, defValue: Long): Long = sp.getLong(key, defValue)

    @JvmStatic
    fun putBoolean(key: String?, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun getBoolean(key: String?, defValue: Boolean): Boolean = sp.getBoolean(key, defValue)

    @JvmStatic
    fun remove(key: String?) {
        sp.edit().remove(key).apply()
    }

    /**
     * Clears everything stored, as on logout.
     */
    @JvmStatic
    fun loginOutClear() {
        // Removes every key in this file, including the device id and tip counters that FastUtils
        // keeps here. The next getDeviceId without ANDROID_ID then makes a new random id.
        sp.edit().clear().apply()
    }
}
