/*
 * Adapter for selectable category tiles, each with a cover image and a CheckBox. Cover drawables
 * are cached in memory per URL in hashMap. convert uses a cached drawable at once. Otherwise it
 * asks Glide for the image, stores the result, and applies it only if the row still shows that
 * URL. The checkbox mirrors the bean's isState flag.
 */
package com.welrenor.duomiread.mvp.bookstore.custom

import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.widget.CheckBox
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.CustomBean

class CustomAdapter(data: MutableList<CustomBean>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<CustomBean>(recyclerView,R.layout.custom_item_layout,data) {

    val hashMap:HashMap<String,Drawable> = HashMap()

    /**
     * The first drawable stored for a URL is kept, and later ones for the same URL are dropped.
     */
    fun setImageDrawable(imageUrl: String, drawable: Drawable) {
        if (!hashMap.keys.contains(imageUrl)) {
            hashMap[imageUrl] = drawable
        }
    }

    fun isImageLoadDrawable(imageUrl: String): Boolean {
        return hashMap.keys.contains(imageUrl)
    }

    /**
     * This throws if the URL has no entry, so call it only after isImageLoadDrawable returns true.
     */
    fun getImageDrawable(imageUrl: String): Drawable =
        hashMap.get(imageUrl)!!

    override fun convert(helper: BaseViewHolder, item: CustomBean) {

        var imageUrl= item.imgUrl
        // The URL is tagged on the row view so that a late Glide result can tell whether this
        // holder has since been rebound to another item.
        helper.itemView.setTag(com.welrenor.jingdianread.R.id.coverIv, imageUrl)
        // 加载图片
        if (isImageLoadDrawable(imageUrl)) {
            helper.setImageDrawable(com.welrenor.jingdianread.R.id.coverIv,getImageDrawable(imageUrl))
        } else {
            // On a cache miss, Glide loads the image, stores it in the cache, then sets it on this
            // holder if the holder still shows the same image URL.
            Glide.with(mContext).asDrawable().load(imageUrl).into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    setImageDrawable(item.imgUrl, resource)
                    if (helper.itemView.getTag(com.welrenor.jingdianread.R.id.coverIv) == imageUrl) {
                        helper.setImageDrawable(com.welrenor.jingdianread.R.id.coverIv,resource)
                    }
                }
            })
        }
        helper.getView<CheckBox>(R.id.checkbox).isChecked= item.isState
        // A checked tile shows no label, and an unchecked one shows typeName.
        helper.getView<CheckBox>(R.id.checkbox).text = if (item.isState) "" else item.typeName
    }
}
