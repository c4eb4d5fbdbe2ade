// Replacement for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): own code written from its callers;
// a header view (a child of SmartRefreshLayout) told of pulling, refreshing and finishing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshHeader {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    void onReleased(RefreshLayout refreshLayout, int height, int extendHeight);

    void onReleasing(float percent, int offset, int height, int extendHeight);

    void onPulling(float percent, int offset, int height, int extendHeight);

    /** @return milliseconds to wait before the header closes */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
