// Replacement for FlycoTabLayout 2.x (com.flyco.tablayout): own code written from its callers;
// told when the user taps a tab (another one, or the one already selected).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
