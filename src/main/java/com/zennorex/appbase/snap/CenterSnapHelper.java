/*
 * Hooks into a RecyclerView as both its fling listener and a scroll listener, and acts only while
 * the layout manager is a CarouselLayoutManager. When scrolling goes idle, it smooth-scrolls the
 * remaining distance to the nearest item centre. A fling scrolls exactly one item in the fling's
 * direction instead of a free fling.
 */
package com.zennorex.appbase.snap;

import android.support.v7.widget.RecyclerView;

/**
 * Keeps an item of a CarouselLayoutManager centred: when scrolling stops between items the
 * nearest one is brought to the centre, and a fling moves one item in its direction.
 */
public class CenterSnapHelper extends RecyclerView.OnFlingListener {

    private RecyclerView recyclerView;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                CarouselLayoutManager manager = manager();
                if (manager != null) {
                    int dx = manager.offsetToStep(0);
                    if (dx != 0) {
                        recyclerView.smoothScrollBy(dx, 0);
                    }
                }
            }
        }
    };

    public void attachToRecyclerView(RecyclerView recyclerView) {
        // Attaching to the same view again does nothing. Switching views unhooks both listeners
        // from the old one first, and passing null only detaches.
        if (this.recyclerView == recyclerView) {
            return;
        }
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
            this.recyclerView.setOnFlingListener(null);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.setOnFlingListener(this);
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    private CarouselLayoutManager manager() {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof CarouselLayoutManager)) {
            return null;
        }
        return (CarouselLayoutManager) recyclerView.getLayoutManager();
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        CarouselLayoutManager manager = manager();
        // Returning false leaves the fling to RecyclerView's default handling.
        if (manager == null || velocityX == 0) {
            return false;
        }
        int dx = manager.offsetToStep(velocityX > 0 ? 1 : -1);
        if (dx != 0) {
            recyclerView.smoothScrollBy(dx, 0);
        }
        // Returns true even at a finite end where dx is 0, so the fling is consumed without moving
        // the row.
        return true;
    }
}
