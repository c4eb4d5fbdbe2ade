// Replacement for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): own code written from its callers;
// what a refresh/load-more listener gets to stop the running refresh or load.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMoreWithNoMoreData();
}
