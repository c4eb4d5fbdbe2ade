/*
 * Picks how PageView animates a turn: SIMULATION reveals the new page underneath, SLIDE moves both
 * pages.
 */
package com.welrenor.duomiread.widget.page

/**
 * 翻页方式：仿真、左右滑动
 */
enum class PageMode {
    SIMULATION, SLIDE
}
