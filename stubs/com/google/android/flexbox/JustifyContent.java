// Replacement for flexbox 1.0 (com.google.android.flexbox) on the support library RecyclerView: own code written from its callers;
// where items of a line gather along the main axis.
package com.google.android.flexbox;

public class JustifyContent {
    /** at the start of the line, no gaps */
    public static final int FLEX_START = 0;
}
