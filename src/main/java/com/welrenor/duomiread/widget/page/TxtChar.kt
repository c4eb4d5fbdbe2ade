package com.welrenor.duomiread.widget.page

/**
 * 页面上一个选中位置（像素，相对PageView）
 */
class TxtChar(var Left: Int, var Top: Int)
