// Replacement for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): own code written from its callers;
// the states SmartRefreshLayout passes to its header.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish, PullUpToLoad, Loading
}
