/*
 * Checks text against fixed patterns: a loose phone number and a letters-and-digits password. Null
 * input never matches.
 */
package com.zennorex.appbase.utils

import java.util.regex.Pattern

/**
 * description:正则校验
 */
object RegexUtils {

    /**
     * 11 digits starting with 1.
     */
    @JvmStatic
    fun isMobileSimple(input: CharSequence?): Boolean {
        return input != null && Pattern.matches("^1\\d{10}$", input)
    }

    /**
     * 6 to 16 letters or digits.
     */
    @JvmStatic
    fun isPwd(input: CharSequence?): Boolean {
        // Pattern.matches needs the whole input to match, so "abc12" (5 characters) fails.
        return input != null && Pattern.matches("^[A-Za-z0-9]{6,16}$", input)
    }
}
