/*
 * Supplies the banner library with an image loader that draws each slide's picture through Glide
 * with rounded corners.
 */
package com.welrenor.duomiread.mvp.bookstore.index

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.youth.banner.loader.ImageLoader

class BannerViewLoad() : ImageLoader() {
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        // Only an IndexTabBean.Slider path yields a URL; any other type passes null to load. The
        // corner radius is the sx_dp13 dimension in pixels.
        Glide.with(context)
                .load((path as? IndexTabBean.Slider)?.imgUrl)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(context.resources.getDimensionPixelSize(R.dimen.sx_dp13))))
                .into(imageView)
    }
}
