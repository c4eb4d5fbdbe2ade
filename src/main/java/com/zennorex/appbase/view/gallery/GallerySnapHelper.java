/*
 * Linear snap helper whose snapping can be switched off by a public flag that the caller sets.
 */
package com.zennorex.appbase.view.gallery;

import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GallerySnapHelper extends LinearSnapHelper {

    public boolean mNoNeedToScroll = false;

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out;
        // A zero distance on both axes leaves the RecyclerView where it stopped.
        if (mNoNeedToScroll) {
            out = new int[2];
            out[0] = 0;
            out[1] = 0;
        } else {
            out = super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        return out;
    }
}
