/*
 * Both intercepting and the pager's own touch handling depend on one flag. With paging off, the
 * pager neither takes drags from its children nor turns pages by swipe. setCurrentItem(int) passes
 * the stored smooth-scroll choice to the two-argument version.
 */
package com.welrenor.duomiread.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * ViewPager whose swiping can be switched off (setPagingEnabled) and whose setCurrentItem(int)
 * scrolls smoothly or jumps (setSmoothScrollEnabled).
 */
class ViewPagerEx @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var pagingEnabled = true
    private var smoothScrollEnabled = true

    fun setPagingEnabled(enabled: Boolean) {
        pagingEnabled = enabled
    }

    fun setSmoothScrollEnabled(enabled: Boolean) {
        smoothScrollEnabled = enabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The && short-circuits, so with paging off the superclass never sees the event.
        return pagingEnabled && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return pagingEnabled && super.onTouchEvent(ev)
    }

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, smoothScrollEnabled)
    }
}
