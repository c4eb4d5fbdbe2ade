package com.zennorex.appbase.view

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.zennorex.appbase.R
import com.zennorex.appbase.utils.StatusBarUtil

/**
 * description:通用标题栏：左侧返回键，居中标题，右侧"更多"图标（more_image）或文字
 * The back key calls the activity's onBackPressed until addOnBackListener gives it a listener.
 * moreColor, btnBackColor and moreResource are set either as properties or through their set
 * functions.
 */
class CommonToolBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr) {

    private val backImage: ImageView
    private val titleText: TextView
    private val moreImage: ImageView
    private val moreText: TextView

    init {
        minimumHeight = (48 * resources.displayMetrics.density).toInt()
        LayoutInflater.from(context).inflate(R.layout.appbase_common_toolbar, this, true)
        backImage = findViewById<ImageView>(R.id.appbase_back_image)!!
        titleText = findViewById<TextView>(R.id.appbase_title_text)!!
        moreImage = findViewById<ImageView>(R.id.more_image)!!
        moreText = findViewById<TextView>(R.id.appbase_more_text)!!
        backImage.setOnClickListener { (getContext() as? Activity)?.onBackPressed() }
    }

    /** Colour of the "more" text. */
    var moreColor: Int = 0
        @JvmName("moreColorValue") set(value) {
            field = value
            moreText.setTextColor(value)
        }

    /** Colour the back arrow is tinted with. */
    var btnBackColor: Int = 0
        @JvmName("btnBackColorValue") set(value) {
            field = value
            backImage.setColorFilter(value, PorterDuff.Mode.SRC_IN)
        }

    /** Image of the "more" key (shown); 0 until set. */
    var moreResource: Int = 0
        @JvmName("moreResourceValue") set(value) {
            field = value
            moreImage.setImageResource(value)
            moreImage.visibility = View.VISIBLE
        }

    fun setMoreColor(color: Int) {
        moreColor = color
    }

    fun setBtnBackColor(color: Int) {
        btnBackColor = color
    }

    fun setMoreResource(resId: Int) {
        moreResource = resId
    }

    fun setMoreImage(resId: Int) {
        moreResource = resId
    }

    fun removeMoreResource() {
        moreImage.setImageDrawable(null)
        moreImage.visibility = View.GONE
    }

    fun setBackResource(resId: Int) {
        backImage.setImageResource(resId)
    }

    /** Dark status bar text and icons for this light bar. */
    fun setStatusBarFontDark(activity: Activity?) {
        StatusBarUtil.setStatusBarDarkTheme(activity, true)
    }

    fun setTitleContent(title: String?) {
        titleText.text = title
    }

    fun setTitleColor(color: Int) {
        titleText.setTextColor(color)
    }

    /** Shows the "more" text. */
    fun setMoreTitleContent(text: String?) {
        moreText.text = text
        moreText.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun addOnBackListener(listener: View.OnClickListener?) {
        backImage.setOnClickListener(listener)
    }

    /** For taps on the "more" image and text. */
    fun addOnMoreListener(listener: View.OnClickListener?) {
        moreImage.setOnClickListener(listener)
        moreText.setOnClickListener(listener)
    }
}
