package com.zennorex.appbase.view.banner.loopLayout;

/**
 * How a LoopLayout moves between pages; Empty is the plain slide with no extra page effect.
 */
public enum LoopStyle {
    Empty
}
