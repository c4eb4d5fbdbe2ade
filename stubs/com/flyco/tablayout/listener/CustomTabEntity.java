// Replacement for FlycoTabLayout 2.x (com.flyco.tablayout): own code written from its callers;
// one tab of a CommonTabLayout: title and the icons shown when selected and not.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
