/*
 * Scroll listener that calls onLoadMore when the user nears the end of a linear list, then waits
 * for the item count to grow before it fires again. The loading flag and previousTotal together
 * allow only one request in flight at a time.
 */
package com.zennorex.appbase.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class OnLoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private int previousTotal = 0;
    /**
     * Starts true, so nothing fires until the first items arrive and raise the count above zero.
     */
    private boolean loading = true;
    private int visibleItemCount,
            totalItemCount,
            firstVisibleItem;
    private LinearLayoutManager mLinearLayoutManager;



    public OnLoadMoreScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        // A shrunken count means the data was reset; the baseline is resynced, and the listener
        // stays blocked only if the list is now empty.
        if (totalItemCount < previousTotal) {
            previousTotal = totalItemCount;
            loading = totalItemCount == 0;
        }

        if (loading) {
            // A grown count means the last page arrived, so a new load may be triggered again.
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }

        // Fires once the last visible row reaches the end: with 20 items, 5 visible and the first
        // visible at 15, 20 − 5 ≤ 15 triggers.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem )) {
            onLoadMore();
            loading = true;
        }

    }

    public abstract void onLoadMore();

}
