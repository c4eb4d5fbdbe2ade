/*
 * Maps item types to layout resources so that one list can mix layouts. Each BaseMultipleItem
 * supplies its type, and the layout for that type is looked up when a view holder is created.
 */
package com.zennorex.appbase.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zennorex.appbase.base.BaseMultipleItem;

import java.util.List;

/**
 * List adapter with one item layout per item type: addItemType(type, layout) registers them and
 * each item's getItemType() picks its layout.
 */
public abstract class BaseMultiItemQuickAdapter<T extends BaseMultipleItem, K extends BaseViewHolder> extends BaseRecyclerViewAdapter<T> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(RecyclerView recyclerView, List<T> data) {
        // Layout id 0 because the layouts registered per type replace the single default layout.
        super(recyclerView, 0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = getData().get(position);
        // A null item counts as type 0, which then needs a layout registered for 0.
        return item == null ? 0 : item.getItemType();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layout = layouts.get(viewType, 0);
        // 0 is the fallback value for an unregistered type, so a missing addItemType call fails
        // here.
        if (layout == 0) {
            throw new IllegalStateException("no layout registered for item type " + viewType);
        }
        return createBaseViewHolder(parent, layout);
    }
}
