/*
 * Radio button that, after the normal draw, resets the bounds of its left compound drawable,
 * offsetting it from the left edge only when gravity equals Gravity.CENTER exactly.
 */
package com.welrenor.duomiread.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import android.widget.RadioButton

/**
 * drawableLeft、drawableRight、drawableTop、drawableBottom 属性可以为 RadioButton 设置图片
 * gravity 为居中时，将左侧图片与文字作为一个整体居中绘制
 */
class CustomRadioButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RadioButton(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val drawables = compoundDrawables
        val drawable = drawables[0] ?: return
        var leftOffset = 0
        if (gravity == Gravity.CENTER) {
            val width = paint.measureText(text.toString())
            // The offset is half the space left after drawable and text: a 300px view, 40px
            // drawable and 100px text give (300 - 40 - 100) / 2 = 80.
            leftOffset = (getWidth() - drawable.intrinsicWidth - width).toInt() / 2
        }
        drawable.setBounds(leftOffset, 0, leftOffset + drawable.intrinsicWidth, drawable.intrinsicHeight)
    }
}
