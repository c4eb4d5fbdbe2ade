/*
 * Colours each digit of a string with a given colour resource and sets the result on a TextView.
 */
package com.welrenor.duomiread.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import java.math.BigDecimal

object SpannableUtils {
    fun setNumberTextColor(str: String, textView: TextView, c: Context?, resourcesID: Int) {
        // Without a context the colour cannot be resolved, so the text is set plain.
        if (c == null) {
            textView.text = str
            return
        }
        val cs = str.toCharArray()
        val spannableString = SpannableString(str)
        for (i in cs.indices) {
            // Each single character is tested by BigDecimal parsing; 'a' or '.' throws, so only
            // digits get the colour span.
            if (isNum(cs[i].toString())) {
                spannableString.setSpan(ForegroundColorSpan(c.resources.getColor(resourcesID)), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        textView.setText(spannableString)
    }

    private fun isNum(str: String): Boolean {
        try {
            BigDecimal(str)
        } catch (e: Exception) {
            return false
        }

        return true

    }
}
