/*
 * Quick-adapter base that tracks one selected row index for subclasses to read when they draw
 * rows; changing the index redraws the whole list.
 */
package com.zennorex.appbase.recyclerview;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseSelectAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * Starts at 0, so the first row counts as selected before any call; the value is never checked
     * against the data size.
     */
    private int selectPosition = 0;

    public BaseSelectAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseSelectAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public BaseSelectAdapter(List<T> data) {
        super(data);
    }


    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // A full refresh is needed because both the old and the new selected rows must be rebound.
        notifyDataSetChanged();
    }
}
