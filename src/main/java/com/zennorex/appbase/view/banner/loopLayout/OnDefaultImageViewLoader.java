package com.zennorex.appbase.view.banner.loopLayout;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes and fills the pages of a LoopLayout: createImageView makes a page (by default an
 * ImageView cropping its picture), onLoadImageView loads a banner's data into the page's image.
 */
public abstract class OnDefaultImageViewLoader {

    public View createImageView(Context context, boolean isScaleAnimation) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public abstract void onLoadImageView(ImageView imageView, Object parameter);
}
