/*
 * Callbacks to show the text-selection slider at a TxtChar and to release it.
 */
package com.welrenor.duomiread.widget.page.slider

import com.welrenor.duomiread.widget.page.TxtChar

/**
 * 选中文字时的滑块：显示（给出选区起点）与释放
 */
interface ISliderListener {
    fun onShowSlider(txtChar: TxtChar)
    fun onReleaseSlider()
}
