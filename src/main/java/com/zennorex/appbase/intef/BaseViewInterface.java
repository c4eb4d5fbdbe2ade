/*
 * Declares two setup hooks a view implements: general initialization and list setup.
 */
package com.zennorex.appbase.intef;

public interface BaseViewInterface {
    void init();

    void initRecyclerView();
}
