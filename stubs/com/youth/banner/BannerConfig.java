// Replacement for Banner 1.4 (com.youth.banner): own code written from its callers;
// the style and gravity constants passed to Banner.
package com.youth.banner;

public class BannerConfig {
    /** banner style: pages only, no indicator and no title */
    public static final int NOT_INDICATOR = 0;
    /** indicator gravity */
    public static final int CENTER = 6;
}
