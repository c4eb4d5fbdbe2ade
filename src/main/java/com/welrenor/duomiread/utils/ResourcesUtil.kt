/*
 * Looks up a string resource id through the AppConfig instance's resources.
 */
package com.welrenor.duomiread.utils

import com.welrenor.duomiread.AppConfig

object ResourcesUtil {
    fun getString(str: Int): String {
        return AppConfig.getInstance().resources.getString(str)
    }

}
