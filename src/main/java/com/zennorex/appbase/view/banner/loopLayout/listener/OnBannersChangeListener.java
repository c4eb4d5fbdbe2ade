package com.zennorex.appbase.view.banner.loopLayout.listener;

/**
 * The LoopLayout page now showing, as an index into its banner list.
 */
public interface OnBannersChangeListener {
    void onBannersChange(int index);
}
