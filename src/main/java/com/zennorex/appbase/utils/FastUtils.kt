package com.zennorex.appbase.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.support.v7.widget.RecyclerView
import java.util.Calendar
import java.util.UUID
import java.util.regex.Pattern

/**
 * description:常用小工具
 */
object FastUtils {

    private const val KEY_DEVICE_ID = "fast_device_id"
    private const val KEY_PERFECT_TIP_TIME = "show_perfect_tip_time"
    private const val KEY_BUY_TIP_DAY = "fast_buy_tip_day"
    private const val KEY_BUY_TIP_COUNT = "fast_buy_tip_count"

    /**
     * The device's ANDROID_ID; without one, a random id made once and kept in SPUtils.
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context?): String {
        val androidId = context?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) }
        if (!androidId.isNullOrEmpty()) return androidId
        var id = SPUtils.getString(KEY_DEVICE_ID)
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "")
            SPUtils.putString(KEY_DEVICE_ID, id)
        }
        return id
    }

    /**
     * A mainland mobile number: 11 digits starting with 13-19.
     */
    fun isMobileNO(mobile: String?): Boolean {
        if (mobile == null) return false
        return Pattern.matches("^1[3-9]\\d{9}$", mobile)
    }

    /**
     * Caps the fling speed of the list (pixels per second).
     */
    fun setMaxFlingVelocity(recyclerView: RecyclerView?, velocity: Int) {
        if (recyclerView == null) return
        try {
            val field = RecyclerView::class.java.getDeclaredField("mMaxFlingVelocity")
            field.isAccessible = true
            field.setInt(recyclerView, velocity)
        } catch (e: Exception) {
            CustomLog.e("FastUtils", "setMaxFlingVelocity: " + e.message)
        }
    }

    /**
     * True at most maxTimes times a calendar day; each true answer is counted.
     */
    fun showBuyTip(maxTimes: Int): Boolean {
        val today = Calendar.getInstance().let { it.get(Calendar.YEAR) * 1000 + it.get(Calendar.DAY_OF_YEAR) }
        var count = if (SPUtils.getInt(KEY_BUY_TIP_DAY) == today) SPUtils.getInt(KEY_BUY_TIP_COUNT) else 0
        if (count >= maxTimes) return false
        count++
        SPUtils.putInt(KEY_BUY_TIP_DAY, today)
        SPUtils.putInt(KEY_BUY_TIP_COUNT, count)
        return true
    }

    /**
     * True once the time stored under show_perfect_tip_time (the next time the tip may show) has
     * come; nothing stored counts as due.
     */
    fun showPerfectTip(): Boolean {
        return System.currentTimeMillis() >= SPUtils.getLong(KEY_PERFECT_TIP_TIME, 0L)
    }
}
