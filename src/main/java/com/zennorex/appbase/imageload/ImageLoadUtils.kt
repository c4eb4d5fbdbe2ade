/*
 * Starts Glide loads into an ImageView using a few fixed option sets. Each public loader builds a
 * RequestOptions (placeholder, error image, rounded corners or circle crop) and hands it to load.
 * load drops the request when the context or view is null, or when the context is a finishing or
 * destroyed Activity. The rounding loaders first turn an optional dimension resource into a pixel
 * radius through radiusOf.
 */
package com.zennorex.appbase.imageload

import android.app.Activity
import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zennorex.appbase.R

/**
 * description:Glide 图片加载；model 为图片地址 String 或图片资源 id Int
 */
object ImageLoadUtils {

    /**
     * Corner radius in dp, used when no dimension resource is given.
     */
    private const val DEFAULT_RADIUS_DP = 4

    private fun canLoad(context: Context?, imageView: ImageView?): Boolean {
        if (context == null || imageView == null) return false
        // A non-Activity context always passes; an Activity passes only while it is neither
        // finishing nor destroyed.
        return !(context is Activity && (context.isFinishing || context.isDestroyed))
    }

    private fun load(context: Context?, model: Any?, imageView: ImageView?, options: RequestOptions) {
        if (!canLoad(context, imageView)) return
        // canLoad has just ruled out both nulls, which is what the !! operators rely on.
        Glide.with(context!!).load(model).apply(options).into(imageView!!)
    }

    private fun withPlaceholder(options: RequestOptions, placeholderRes: Int?): RequestOptions {
        // null or 0 means no resource, so the options come back unchanged. Otherwise the same
        // drawable is shown while loading and on failure.
        return if (placeholderRes != null && placeholderRes != 0) options.placeholder(placeholderRes).error(placeholderRes)
        else options
    }

    private fun radiusOf(context: Context, radiusRes: Int?): Int {
        // A given dimension resource is read as whole pixels. Without one, 4dp is converted, so at
        // density 2.75 the radius is 4 × 2.75 = 11.
        return if (radiusRes != null && radiusRes != 0) context.resources.getDimensionPixelSize(radiusRes)
        else (DEFAULT_RADIUS_DP * context.resources.displayMetrics.density).toInt()
    }

    /**
     * With the grey placeholder while loading and on failure.
     */
    @JvmStatic
    fun loadImage(context: Context?, model: Any?, imageView: ImageView?) {
        load(context, model, imageView, RequestOptions()
                .placeholder(R.drawable.appbase_image_placeholder)
                .error(R.drawable.appbase_image_placeholder))
    }

    /**
     * No placeholder while loading; the grey placeholder on failure.
     */
    @JvmStatic
    fun loadImageNoHolder(context: Context?, model: Any?, imageView: ImageView?) {
        load(context, model, imageView, RequestOptions().error(R.drawable.appbase_image_placeholder))
    }

    /**
     * Neither placeholder nor failure image.
     */
    @JvmStatic
    fun loadImageNoPlace(context: Context?, model: Any?, imageView: ImageView?) {
        load(context, model, imageView, RequestOptions())
    }

    /**
     * With the given placeholder resource while loading and on failure.
     */
    @JvmStatic
    fun loadImageWithPlace(context: Context?, model: Any?, imageView: ImageView?, placeholderRes: Int?) {
        // With placeholderRes null or 0, the load has neither a placeholder nor an error image.
        load(context, model, imageView, withPlaceholder(RequestOptions(), placeholderRes))
    }

    /**
     * Rounded corners (4dp) with the grey placeholder.
     */
    @JvmStatic
    fun loadImageWithRound(context: Context?, model: Any?, imageView: ImageView?) {
        loadImageWithRound(context, model, imageView, null)
    }

    /**
     * Rounded corners of the radius dimension resource, with the grey placeholder.
     */
    @JvmStatic
    fun loadImageWithRound(context: Context?, model: Any?, imageView: ImageView?, radiusRes: Int?) {
        // The context is checked here as well because radiusOf reads its resources before load
        // runs its own check.
        if (context == null) return
        load(context, model, imageView, RequestOptions()
                .transforms(CenterCrop(), RoundedCorners(radiusOf(context, radiusRes)))
                .placeholder(R.drawable.appbase_image_placeholder)
                .error(R.drawable.appbase_image_placeholder))
    }

    /**
     * Rounded corners of the radius dimension resource, no placeholder.
     */
    @JvmStatic
    fun loadImageWithRoundNoPlace(context: Context?, model: Any?, imageView: ImageView?, radiusRes: Int?) {
        if (context == null) return
        load(context, model, imageView, RequestOptions().transforms(CenterCrop(), RoundedCorners(radiusOf(context, radiusRes))))
    }

    /**
     * Cropped to a circle, with the grey placeholder.
     */
    @JvmStatic
    fun loadCropCircleImage(context: Context?, model: Any?, imageView: ImageView?) {
        load(context, model, imageView, RequestOptions.circleCropTransform()
                .placeholder(R.drawable.appbase_image_placeholder)
                .error(R.drawable.appbase_image_placeholder))
    }

    /**
     * Cropped to a circle, with the given placeholder resource.
     */
    @JvmStatic
    fun loadCropCircleImage(context: Context?, model: Any?, imageView: ImageView?, placeholderRes: Int?) {
        load(context, model, imageView, withPlaceholder(RequestOptions.circleCropTransform(), placeholderRes))
    }

    @JvmStatic
    fun clearMemory(context: Context?) {
        // Drops Glide's in-memory caches; a null context does nothing.
        if (context != null) Glide.get(context).clearMemory()
    }

    @JvmStatic
    fun trimMemory(context: Context?, level: Int) {
        // Passes an onTrimMemory level to Glide so it can shrink its caches to match.
        if (context != null) Glide.get(context).trimMemory(level)
    }
}
