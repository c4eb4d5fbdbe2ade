/*
 * Source-only annotation grouping three int constants that mark an empty view's state.
 */
package com.zennorex.appbase.view.empty;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EmptyType {
    int LODING = 0, NODATA = 1, NET_ERROR = 2;
}
