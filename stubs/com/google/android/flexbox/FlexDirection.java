// Replacement for flexbox 1.0 (com.google.android.flexbox) on the support library RecyclerView: own code written from its callers;
// the main axis of a FlexboxLayoutManager.
package com.google.android.flexbox;

public class FlexDirection {
    /** items run left to right, lines top to bottom */
    public static final int ROW = 0;
}
