// Replacement for Banner 1.4 (com.youth.banner): own code written from its callers;
// the page animations Banner.setBannerAnimation() takes, by class.
package com.youth.banner;

import android.support.v4.view.ViewPager;

import com.youth.banner.transformer.DefaultTransformer;

public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;
}
