// Replacement for flexbox 1.0 (com.google.android.flexbox) on the support library RecyclerView: own code written from its callers;
// how items sit across a line.
package com.google.android.flexbox;

public class AlignItems {
    /** at the top of the line */
    public static final int FLEX_START = 0;
    /** centred in the height of the line */
    public static final int CENTER = 2;
}
