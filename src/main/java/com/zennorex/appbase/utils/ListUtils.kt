package com.zennorex.appbase.utils

import java.util.Random

/**
 * description:集合工具
 */
object ListUtils {

    /**
     * Up to count different elements of list, picked at random (the whole list, shuffled, when it
     * has count elements or fewer). A null list gives an empty one.
     */
    @JvmStatic
    fun <T> getListUnique3(list: List<T>?, count: Int): MutableList<T> {
        val pool = ArrayList<T>(list ?: emptyList())
        val random = Random()
        val result = ArrayList<T>()
        while (result.size < count && pool.isNotEmpty()) {
            result.add(pool.removeAt(random.nextInt(pool.size)))
        }
        return result
    }
}
