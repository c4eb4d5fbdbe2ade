package com.zennorex.appbase.snap;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Scrolling helpers for horizontal lists.
 */
public class ScrollHelper {

    /** Smoothly scrolls the list until the target item view sits in its centre. */
    public static void smoothScrollToTargetView(RecyclerView recyclerView, View targetView) {
        if (recyclerView == null || targetView == null) {
            return;
        }
        int viewCentre = (targetView.getLeft() + targetView.getRight()) / 2;
        int listCentre = recyclerView.getPaddingLeft()
                + (recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight()) / 2;
        int dx = viewCentre - listCentre;
        if (dx != 0) {
            recyclerView.smoothScrollBy(dx, 0);
        }
    }
}
