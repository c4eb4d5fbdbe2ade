/*
 * Serves as a pull-to-refresh header for SmartRefreshLayout that shows a looping Lottie animation
 * instead of drawing its own content. The animation view is built and added once, in init.
 * SmartRefreshLayout then calls onStartAnimator to play it and onFinish to stop it. The drag,
 * release and state callbacks do nothing, so the animation does not follow how far the user pulls.
 */
package com.zennorex.appbase.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

/**
 *    desc   : DesignLottieHeadRefresh  lottie
 */
class DesignLottieHeadRefresh @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs), RefreshHeader {
    /**
     * This is nullable even though init always sets it, so every use goes through a safe call.
     */
    private var lav: LottieAnimationView? = null
    private val asset_loading_json = "loading.json"

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        lav = LottieAnimationView(context)

        // The animation JSON is loaded from the assets root, and any images it refers to are
        // loaded from the assets "images" folder.
        lav?.setImageAssetsFolder("images")
        lav?.setAnimation(asset_loading_json)
        // With infinite repeats, the animation loops for the whole refresh until onFinish cancels
        // it.
        lav?.repeatCount = LottieDrawable.INFINITE

        addView(lav)
    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // With Translate, the header moves along with the content as it is pulled, rather than
        // being stretched or fixed in place.
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {
        lav?.playAnimation()
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {

    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {

    }

    override fun onReleasing(percent: Float, offset: Int, height: Int, extendHeight: Int) {

    }

    override fun onPulling(percent: Float, offset: Int, height: Int, extendHeight: Int) {

    }

    /**
     * The animation is stopped here so it does not keep running after the header is hidden. The
     * returned 0 is the delay, in milliseconds, before the layout closes the header, so it closes
     * at once.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        lav?.cancelAnimation()
        lav?.clearAnimation()
        return 0
    }

}
