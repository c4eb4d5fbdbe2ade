/*
 * Lays out a horizontal carousel from a single float offset in pixels. onLayoutChildren measures
 * position 0 to size the row, applies any pending scrollToPosition and clamps the offset.
 * layoutItems then picks the indexes around the centre, places each item by its distance from the
 * centre and scales it by that distance. scrollHorizontallyBy shifts the offset and lays out
 * again; offsetToPosition and offsetToStep return the pixel distances used by
 * smoothScrollToPosition and CenterSnapHelper.
 */
package com.zennorex.appbase.snap;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A horizontal row of items around a centre item: item centres are itemSpace apart (so wide items
 * overlap, the nearer one on top), an item shrinks towards minScale as it moves one step away
 * from the centre, and at most maxVisibleItemCount items are laid out. With setInfinite(true) the
 * row wraps around endlessly. The row's position is a scroll offset in pixels: item i is centred
 * when the offset is i times the step.
 */
public class CarouselLayoutManager extends RecyclerView.LayoutManager {

    protected final Context context;
    protected int itemSpace;
    private float minScale = 0.8f;
    private int maxVisibleItemCount = 5;
    private boolean infinite;

    /**
     * offset / interval() is the fractional index of the centred item. In infinite mode the offset
     * may be negative or run past the last item.
     */
    private float offset;
    protected int itemWidth;
    protected int itemHeight;
    /**
     * Set by scrollToPosition and used at the next layout, once the item count is known.
     */
    private int pendingPosition = RecyclerView.NO_POSITION;

    public CarouselLayoutManager(Context context, int itemSpace) {
        this.context = context;
        this.itemSpace = itemSpace;
    }

    /** Distance between the centres of neighbouring items. */
    protected float interval() {
        // At least 1, so dividing by the step never divides by zero.
        return Math.max(1, itemSpace);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout()) {
            return;
        }
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        // Only position 0 is measured. Its height sets the shared top for every item, so items of
        // other heights are aligned to that top rather than centred on their own.
        View sample = recycler.getViewForPosition(0);
        measureChildWithMargins(sample, 0, 0);
        itemWidth = getDecoratedMeasuredWidth(sample);
        itemHeight = getDecoratedMeasuredHeight(sample);
        recycler.recycleView(sample);
        if (pendingPosition != RecyclerView.NO_POSITION) {
            // offsetToPosition is relative to the current offset, so adding it gives the absolute
            // offset of the requested item.
            offset = offset + offsetToPosition(pendingPosition);
            pendingPosition = RecyclerView.NO_POSITION;
        }
        offset = clamp(offset);
        layoutItems(recycler);
    }

    private float clamp(float value) {
        if (infinite) {
            return value;
        }
        // Finite mode keeps the offset between the first and last item centres; 5 items with a
        // step of 200 allow 0 to 800.
        return Math.max(0, Math.min(value, (getItemCount() - 1) * interval()));
    }

    private void layoutItems(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        float step = interval();
        final float centre = offset / step;
        // half is the number of items on each side of the centre; maxVisibleItemCount 5 gives 2.
        // Infinite mode caps half so a small adapter does not show one position on both sides; 4
        // items cap it at 1.
        int half = Math.max(0, (maxVisibleItemCount - 1) / 2);
        if (infinite) {
            half = Math.min(half, (count - 1) / 2);
        }
        int first = (int) Math.floor(centre) - half;
        // Both floor and ceil count when the centre lies between two items, so up to 2·half+2
        // indexes are collected before trimming.
        int last = (int) Math.ceil(centre) + half;
        List<Integer> indexes = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            if (infinite || (i >= 0 && i < count)) {
                indexes.add(i);
            }
        }
        // With the centre at 2.3 and indexes 0 to 5, index 5 (2.7 away) is dropped and index 0
        // (2.3 away) is kept.
        if (indexes.size() > Math.max(1, maxVisibleItemCount)) {
            // the item farthest from the centre is left out
            Collections.sort(indexes, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    return Float.compare(Math.abs(a - centre), Math.abs(b - centre));
                }
            });
            indexes = new ArrayList<>(indexes.subList(0, Math.max(1, maxVisibleItemCount)));
        }
        // farthest first, so nearer items are drawn over them
        Collections.sort(indexes, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Float.compare(Math.abs(b - centre), Math.abs(a - centre));
            }
        });
        int parentCentreX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        int top = getPaddingTop() + Math.max(0, (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2);
        for (int i : indexes) {
            // Wraps any index, negative ones included, into 0..count-1; -1 with 5 items gives 4.
            int position = ((i % count) + count) % count;
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            // x is the item's distance in pixels from the row centre, and left centres the item on
            // that point.
            float x = i * step - offset;
            int left = Math.round(parentCentreX + x - width / 2f);
            layoutDecoratedWithMargins(view, left, top, left + width, top + height);
            // Scale falls linearly from 1 at the centre to minScale one step away and stays there
            // beyond; with minScale 0.8, half a step away gives 0.9.
            float distance = Math.min(1f, Math.abs(x) / step);
            float scale = 1f - (1f - minScale) * distance;
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
        // Views scrapped at the start but not re-added in this pass are recycled. The list is
        // copied because recycling a scrapped view removes it from that list.
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0 || dx == 0) {
            return 0;
        }
        float target = clamp(offset + dx);
        // Returns the pixels actually moved, so at a finite end RecyclerView sees less than dx
        // consumed.
        int consumed = Math.round(target - offset);
        offset = target;
        layoutItems(recycler);
        return consumed;
    }

    /** Adapter position of the item nearest the centre. */
    public int getCurrentPosition() {
        int count = getItemCount();
        if (count == 0) {
            return 0;
        }
        // Rounds the fractional centre index and then wraps it for infinite mode; offset 450 with
        // a step of 200 gives index 2.
        int index = Math.round(offset / interval());
        return ((index % count) + count) % count;
    }

    /** Pixels to scroll so that the item at position is centred (the nearest copy of it when infinite). */
    int offsetToPosition(int position) {
        int count = getItemCount();
        if (count == 0) {
            return 0;
        }
        int current = Math.round(offset / interval());
        int target;
        if (infinite) {
            int currentPosition = ((current % count) + count) % count;
            // Infinite mode goes the shorter way round. With 10 items, current 8 and target 1,
            // diff is 3 rather than -7.
            int diff = ((position - currentPosition) % count + count) % count;
            if (diff > count / 2) {
                diff -= count;
            }
            target = current + diff;
        } else {
            // Finite mode clamps an out-of-range position to the first or last item.
            target = Math.max(0, Math.min(position, count - 1));
        }
        return Math.round(target * interval() - offset);
    }

    /** Pixels to scroll so that the item steps items away from the centre one is centred. */
    int offsetToStep(int steps) {
        // steps 0 gives the distance to the nearest item's centre, which is how the snap helper
        // settles the row.
        int index = Math.round(offset / interval()) + steps;
        if (!infinite) {
            index = Math.max(0, Math.min(index, getItemCount() - 1));
        }
        return Math.round(index * interval() - offset);
    }

    @Override
    public void scrollToPosition(int position) {
        // Only recorded here; the jump itself happens in the next onLayoutChildren.
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        int dx = offsetToPosition(position);
        if (dx != 0) {
            recyclerView.smoothScrollBy(dx, 0);
        }
    }

    /**
     * Each setter requests a layout so the row is rebuilt with the new value.
     */
    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
        requestLayout();
    }

    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        requestLayout();
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
        requestLayout();
    }

    public int getMaxVisibleItemCount() {
        return maxVisibleItemCount;
    }

    public void setMaxVisibleItemCount(int maxVisibleItemCount) {
        this.maxVisibleItemCount = maxVisibleItemCount;
        requestLayout();
    }
}
