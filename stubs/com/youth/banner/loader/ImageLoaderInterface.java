// Replacement for Banner 1.4 (com.youth.banner): own code written from its callers;
// makes the view of one page and shows one image (path) in it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
