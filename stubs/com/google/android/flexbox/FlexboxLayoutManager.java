// Replacement for flexbox 1.0 (com.google.android.flexbox) on the support library RecyclerView: own code
// written from its callers; a layout manager putting items in rows from the left, wrapping to a new row
// when the width is used up (FlexWrap.WRAP), items centred in their row (AlignItems.CENTER); scrolls
// vertically.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int flexDirection = FlexDirection.ROW;
    private int flexWrap = FlexWrap.WRAP;
    /**
     * The library's manager starts with AlignItems.STRETCH, which stretches items to the row
     * height; this stub starts at FLEX_START and cannot stretch.
     */
    private int alignItems = AlignItems.FLEX_START;
    private int justifyContent = JustifyContent.FLEX_START;
    private int scrollOffset;
    private int contentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    public int getFlexDirection() {
        return flexDirection;
    }

    /**
     * The direction is only stored: layout always runs rows left to right and scrolls vertically,
     * while the library also lays out reversed rows and columns.
     */
    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public int getFlexWrap() {
        return flexWrap;
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public int getAlignItems() {
        return alignItems;
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    public int getJustifyContent() {
        return justifyContent;
    }

    /**
     * Stored but never read by the layout, so items always gather at the row start; the library
     * also centres them or spreads the free space among them.
     */
    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    /** Lays out every item (the lists shown this way are short), row by row. */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            contentHeight = 0;
            scrollOffset = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowStart = 0;
        int rowHeight = 0;
        rowX = new int[itemCount];
        for (int i = 0; i < itemCount; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            if (flexWrap == FlexWrap.WRAP && x > left && x + w > right) {
                placeRow(rowStart, getChildCount() - 1, y, rowHeight);
                y += rowHeight;
                x = left;
                rowHeight = 0;
                rowStart = getChildCount() - 1;
            }
            rowX[getChildCount() - 1] = x;
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        placeRow(rowStart, getChildCount(), y, rowHeight);
        contentHeight = y + rowHeight + getPaddingBottom();
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
        offsetChildrenVertical(-scrollOffset);
    }

    /** left edge of each laid-out child, by child index */
    private int[] rowX;

    private void placeRow(int from, int to, int top, int rowHeight) {
        for (int i = from; i < to; i++) {
            View child = getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int x = rowX[i] + lp.leftMargin;
            int h = getDecoratedMeasuredHeight(child);
            int y = top + lp.topMargin;
            // Every value but CENTER puts items at the top of the row, so the library's FLEX_END
            // or STRETCH act here as FLEX_START.
            if (alignItems == AlignItems.CENTER) {
                y = top + (rowHeight - h - lp.topMargin - lp.bottomMargin) / 2 + lp.topMargin;
            }
            layoutDecorated(child, x, y, x + getDecoratedMeasuredWidth(child), y + h);
        }
    }

    /**
     * scrollToPosition is not overridden and keeps the empty body of RecyclerView.LayoutManager,
     * so scrolling to an item by position does nothing here, while the library's manager scrolls
     * to it.
     */
    @Override
    public boolean canScrollVertically() {
        return contentHeight > getHeight();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - getHeight());
        int target = Math.max(0, Math.min(scrollOffset + dy, max));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
