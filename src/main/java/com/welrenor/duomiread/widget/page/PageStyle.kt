/*
 * Pairs a literal ARGB text colour with a background colour resource id. ReadSettingManager stores
 * the choice by ordinal, so the constant order matters.
 */
package com.welrenor.duomiread.widget.page

import com.welrenor.duomiread.R

/**
 * 阅读背景：文字颜色和背景颜色（资源id），顺序与设置里的背景色块（read_bg_1 .. read_bg_5）一致
 */
enum class PageStyle(val fontColor: Int, val bgColor: Int) {
    BG_0(0xFF3A3A3A.toInt(), R.color.read_bg_1),
    BG_1(0xFF3F3A30.toInt(), R.color.read_bg_2),
    BG_2(0xFF2F3A2F.toInt(), R.color.read_bg_3),
    BG_3(0xFF2F363F.toInt(), R.color.read_bg_4),
    BG_4(0xFF4A3A3F.toInt(), R.color.read_bg_5)
}
