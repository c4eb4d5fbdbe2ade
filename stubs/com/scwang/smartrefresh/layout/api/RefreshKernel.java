// Replacement for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): own code written from its callers;
// the handle a header gets in onInitialized to reach its layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
