package com.welrenor.duomiread.utils

import com.zennorex.appbase.utils.SPUtils

object AuthCodeUtils {

    val maxTime = 24*60*60*1000 //24小时
    val maxCount = 5

    val timingStart = "authcodeTimingStart"
    val count = "authcodeCount"

    /**
     * Sending is refused only when, inside 24 hours of timingStart, the stored count exceeds
     * maxCount. A refusal also restarts the window, keeping the stored count.
     */
    fun canSend():Boolean{
        var timingStart = SPUtils.getLong(timingStart)
        var count = SPUtils.getInt(count)

        if (System.currentTimeMillis() - timingStart <= maxTime){
            if (count > maxCount){
                SPUtils.putLong(this.timingStart,System.currentTimeMillis())
                SPUtils.putInt(this.count, count)
                return false
            }else{
                return true
            }
        }else{
            return true
        }
    }

    fun addSendCount(){
        var timingStart = SPUtils.getLong(timingStart)
        var count = SPUtils.getInt(count)
        // An expired window restarts here with the count cleared. The count is incremented either way.
        if (System.currentTimeMillis() - timingStart> maxTime){
            SPUtils.putLong(this.timingStart,System.currentTimeMillis())
            count = 0
        }

        SPUtils.putInt(this.count, ++count)

    }

}
