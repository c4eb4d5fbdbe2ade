/*
 * Shows its data as an endless cycle: it reports a huge item count and maps each adapter position
 * back onto the real list by modulo.
 */
package com.zennorex.appbase.recyclerview;

import android.support.v7.widget.RecyclerView;

public abstract class LoopRecyclerViewAdapter<T> extends BaseRecyclerViewAdapter<T> {

    public LoopRecyclerViewAdapter(RecyclerView recyclerView, int layoutId) {
        super(recyclerView, layoutId, new LoopArray<T>());
    }

    @Override
    public T getItem(int position) {
        // Example: with 5 items, position 12 maps to item 2.
        int p = position % getData().size();
        return getData().get(p);
    }

    @Override
    public int getItemViewType(int position) {
        int count = getHeaderLayoutCount() + getData().size();
        // Wraps over header count plus data size, and uses 1 when both are empty to avoid dividing
        // by zero.
        position = position % (count <= 0 ? 1 : count);
        return super.getItemViewType(position);
    }

    // Effectively endless list; positions wrap around the real data
    @Override
    public int getItemCount() {
        // Empty data falls back to the base count, so nothing is ever indexed modulo zero.
        return getData().size() == 0 ? super.getItemCount() : Integer.MAX_VALUE;
    }
}
