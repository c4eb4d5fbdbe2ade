package com.zennorex.appbase.view.banner.loopLayout;

/**
 * Where the page indicator sits along the bottom of a LoopLayout.
 */
public enum IndicatorLocation {
    Left, Center, Right
}
