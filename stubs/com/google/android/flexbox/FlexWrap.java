// Replacement for flexbox 1.0 (com.google.android.flexbox) on the support library RecyclerView: own code written from its callers;
// whether items wrap to new lines.
package com.google.android.flexbox;

public class FlexWrap {
    public static final int NOWRAP = 0;
    public static final int WRAP = 1;
}
