package com.zennorex.appbase.snap;

import android.content.Context;

/**
 * A CarouselLayoutManager whose items do not overlap: neighbours keep itemSpace pixels between
 * their edges, counting the smaller size of the side items.
 */
public class ScaleLayoutManager extends CarouselLayoutManager {

    public ScaleLayoutManager(Context context, int itemSpace) {
        super(context, itemSpace);
    }

    @Override
    protected float interval() {
        if (itemWidth <= 0) {
            return super.interval();
        }
        return Math.max(1f, itemWidth * (1f + getMinScale()) / 2f + itemSpace);
    }
}
