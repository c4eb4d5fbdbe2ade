// Replacement for the swipe-back module (com.sxzx.swideback, not in the tree): own code written from its
// callers; what an activity that can be closed by swiping from its left edge offers: turning that on or off.
package com.sxzx.swideback;

public interface SwipeBackActivityBase {
    void setSwipeBackEnable(boolean enable);
}
