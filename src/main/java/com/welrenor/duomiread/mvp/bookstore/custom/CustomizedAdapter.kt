/*
 * Binds each CustomizedModel to a customized_item row, showing its type name and a picture chosen
 * by its state, with the checkbox's own mark hidden. Separately it keeps a map from image address
 * to loaded drawable, which convert does not read.
 */
package com.welrenor.duomiread.mvp.bookstore.custom

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.widget.CheckBox
import android.widget.ImageView

import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.CustomizedModel

/**
 * 喜欢的分类
 */
class CustomizedAdapter(data: MutableList<CustomizedModel>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<CustomizedModel>(recyclerView, R.layout.customized_item, data) {
    val hashMap = HashMap<String, Drawable>()

    override fun convert(helper: BaseViewHolder?, item: CustomizedModel?) {
        helper?.setText(R.id.title_text, item?.typeName)
        // A transparent button drawable hides the checkbox mark, so selection shows only through
        // the picture.
        helper?.getView<CheckBox>(R.id.customized_checkbox)?.setButtonDrawable(ColorDrawable(Color.TRANSPARENT))
        if (item != null) {
            // State 1 checks the box and loads imgUrl1; any other state unchecks it and loads
            // imgUrl; a null chosen URL throws at !!.
            if (item.state == 1) {
                helper?.setChecked(R.id.customized_checkbox, item.state == 1)
                ImageLoadUtils.loadImageNoHolder(mContext, item.imgUrl1!!, helper?.getView<ImageView>(R.id.customized_iamge))
            } else {
                helper?.setChecked(R.id.customized_checkbox, item.state == 1)
                ImageLoadUtils.loadImageNoHolder(mContext, item.imgUrl!!, helper?.getView<ImageView>(R.id.customized_iamge))
            }
        }

    }


    //key:为图片地址,value:为图片加载下来的图片
    fun setImageDrawable(imageUrl: String, drawable: Drawable) {
        // The first drawable stored for an address is kept and later ones are ignored.
        if (!hashMap.keys.contains(imageUrl)) {
            hashMap[imageUrl] = drawable
        }
    }

    fun isImageLoadDrawable(imageUrl: String) = hashMap.keys.contains(imageUrl)

    /**
     * A missing address throws NullPointerException, so test isImageLoadDrawable first.
     */
    fun getImageDrawable(imageUrl: String) = hashMap[imageUrl]!!
}
