/*
 * Bottom-style sign-in dialog with a horizontal row of five levels, seven days and a Lottie button
 * that signs in once. onCreate builds both lists, arms the button, starts the looping shake on the
 * tip text and queries the grade endpoint, whose answer sets isSign. While isSign is false a tap
 * calls signPrize. A successful sign-in builds a prize message, plays one fly-in animation per
 * prize, shows the tip, queries the grade again and invokes listener. Both requests are kept in
 * Disposables that dismiss releases.
 */
package com.welrenor.duomiread.mvp.bookshelf.sign

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.zennorex.appbase.utils.ToastTools
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.SignBean
import com.welrenor.duomiread.model.bean.SignDayBean
import com.welrenor.duomiread.model.bean.SignLevelBean
import com.welrenor.duomiread.model.bean.SignResultBean
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookshelfApi
import com.welrenor.duomiread.widget.CustomDividerDecoration

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

/**
 * listener is invoked once after each successful sign-in response, after the dialog has updated
 * its own views.
 */
class SignDialog(private val activity: Activity, private val listener: () -> Unit) :
    AlertDialog(activity, R.style.bottom_dialog) {

    //是否已经签到
    private var isSign: Boolean = false
    /**
     * Holds the sign-in request; it is disposed in dismiss.
     */
    private var disposeable: Disposable? = null
    /**
     * Holds the grade request; it is disposed before each new grade request and in dismiss.
     */
    private var gradeDisposable: Disposable? = null
    /**
     * Assigned in initData; reading either adapter before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapterLevel: SignLevelAdapter
    private lateinit var adapterSign: SignAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sign_dialog)
        // Must come after setContentView, because every findViewById in initData looks up views in
        // that content.
        initData()
    }

    fun initData() {
        //初始化level数据
        val recyclerViewLevel = findViewById<RecyclerView>(R.id.recyclerViewLevel)
        // Each list's size does not depend on its adapter's contents.
        recyclerViewLevel.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(recyclerViewLevel.context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerViewLevel.layoutManager = layoutManager
        // Five levels in fixed order, all starting unselected.
        val datas = ArrayList<SignLevelBean>()
        datas.add(SignLevelBean("初级", R.drawable.sign_level1_select, false))
        datas.add(SignLevelBean("中级", R.drawable.sign_level2_select, false))
        datas.add(SignLevelBean("高级", R.drawable.sign_level3_select, false))
        datas.add(SignLevelBean("最高", R.drawable.sign_level4_select, false))
        datas.add(SignLevelBean("多米", R.drawable.sign_level5_select, false))
        adapterLevel = SignLevelAdapter(datas, recyclerViewLevel)
        recyclerViewLevel.adapter = adapterLevel
        recyclerViewLevel.addItemDecoration(
            CustomDividerDecoration(
                recyclerViewLevel.context, LinearLayoutManager.HORIZONTAL, R.drawable.sign_level_dr_shape
            )
        )
        //初始化sign数据
        val recyclerViewSign = findViewById<RecyclerView>(R.id.recyclerViewSign)
        recyclerViewSign.setHasFixedSize(true)
        val signLayoutManager = LinearLayoutManager(recyclerViewSign.context)
        signLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerViewSign.layoutManager = signLayoutManager
        // Seven days with empty names; only SignAdapter.updateData fills the names in.
        val signData = ArrayList<SignDayBean>()
        signData.add(SignDayBean("", R.drawable.sign_1_select, false))
        signData.add(SignDayBean("", R.drawable.sign_2_select, false))
        signData.add(SignDayBean("", R.drawable.sign_3_select, false))
        signData.add(SignDayBean("", R.drawable.sign_4_select, false))
        signData.add(SignDayBean("", R.drawable.sign_5_select, false))
        signData.add(SignDayBean("", R.drawable.sign_6_select, false))
        signData.add(SignDayBean("", R.drawable.sign_7_select, false))
        adapterSign = SignAdapter(signData, recyclerViewSign)
        recyclerViewSign.adapter = adapterSign
        //按钮点击
        findViewById<LottieAnimationView>(R.id.signMiIv).setOnClickListener {
            // Taps are ignored once the grade or sign-in response has set isSign. The button is
            // disabled at once so that taps during a pending request send nothing more;
            // signPrize's onError enables it again.
            if (!isSign) {
                signPrize()
                findViewById<LottieAnimationView>(R.id.signMiIv).pauseAnimation()
                findViewById<LottieAnimationView>(R.id.signMiIv).isEnabled = false
            }
        }
        var mi = findViewById<LottieAnimationView>(R.id.signMiIv)
        // The animation loops forever once played, but playback starts only in getSignGrade when
        // the user has not yet signed.
        mi.imageAssetsFolder = "images"
        mi.setAnimation("sign.json")
        mi.repeatCount = ValueAnimator.INFINITE
        findViewById<ImageView>(R.id.closeIv).setOnClickListener {
            dismiss()
        }
        //抖动提示
        startShakeByPropertyAnim(findViewById<TextView>(R.id.signTipTv), 0.8f, 1f, 10f, 3000)
        // Called last because its callbacks write to signTipTv and signMiIv, which must already be
        // set up.
        getSignGrade()
    }

    /**
     * level接口
     */
    private fun getSignGrade() {
        // Disposing the previous request keeps at most one grade request live, since this runs
        // again after each successful sign-in.
        gradeDisposable?.dispose()
        val bookshelfApi = RetrofitUtil.getInstance().getProxy(BookshelfApi::class.java)
        // The request runs on the io scheduler and is observed on the main thread, so the
        // callbacks may touch views.
        gradeDisposable = bookshelfApi.getSignGrade().subscribeOn(
            Schedulers.io()
        ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<SignBean>() {
                override fun onComplete() {

                }

                override fun onNext(t: SignBean) {
                    // isSign == 1 means today is already signed: the tip changes and the animation
                    // is not started. Any other value shows the sign-in prompt and plays the
                    // animation.
                    if (t.isSign == 1) {
                        isSign = true
                        findViewById<TextView>(R.id.signTipTv).text = "我成长为最后形态\n可领取得书券~"
                    } else {
                        isSign = false
                        findViewById<TextView>(R.id.signTipTv).text = "点我签到"
                        findViewById<LottieAnimationView>(R.id.signMiIv).playAnimation()
                    }
                }

                // isSign keeps its previous value, false at first, so the button stays tappable
                // after a failed grade query.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    ToastTools.showToast("请求失败，请重试")
                }

            })
    }

    /**
     * 签到
     */
    private fun signPrize() {
        val bookshelfApi = RetrofitUtil.getInstance().getProxy(BookshelfApi::class.java)
        disposeable = bookshelfApi.signPrize().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<List<SignResultBean>>() {
                override fun onComplete() {
                }

                // Each prize appends its label, number and a comma. Example: prizes (1, 5) and (2,
                // 1) give the prefix, then the bean text with 5, then the coupon text with 1. The
                // trailing comma is then dropped. Types outside 1 to 7 add no text and play no
                // animation. Types 3 to 7 all share the fragment animation.
                override fun onNext(t: List<SignResultBean>) {
                    val result = StringBuffer()
                    result.append("恭喜获得")
                    for (item in t) {
                        when (item.prizeType) {
                            1 -> {
                                showBean()
                                result.append("书豆" + item.prizeNumber + "个,")
                            }
                            2 -> {
                                showCoupon()
                                result.append("书券" + item.prizeNumber + "张,")
                            }
                            3 -> {
                                showFragment()
                                result.append("书券碎片" + item.prizeNumber + "个,")
                            }
                            4 -> {
                                showFragment()
                                result.append("活跃度" + item.prizeNumber + "个,")
                            }
                            5 -> {
                                showFragment()
                                result.append("畅读卡" + item.prizeNumber + "天,")
                            }
                            6 -> {
                                showFragment()
                                result.append("经验" + item.prizeNumber + ",")
                            }
                            7 -> {
                                showFragment()
                                result.append("书币" + item.prizeNumber + "个,")
                            }
                        }
                    }
                    // Drops the trailing comma, if any prize text was appended.
                    if (result.endsWith(",")) {
                        result.deleteCharAt(result.lastIndex)
                    }
                    findViewById<TextView>(R.id.signSuccessTipTv).text = result.toString()
                    // Order after success: show the tip, mark signed, replace the prompt, re-query
                    // the grade, then notify listener.
                    showSuccessTip()
                    isSign = true
                    findViewById<TextView>(R.id.signTipTv).text = "今日已签到"
                    getSignGrade()
                    listener?.invoke()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    // The button is enabled again so the user can retry; isSign is left unchanged.
                    findViewById<LottieAnimationView>(R.id.signMiIv).isEnabled = true
                    findViewById<TextView>(R.id.signTipTv).text = "签到失败，请重试"
                }
            })
    }

    /**
     * 签到成功提示
     */
    fun showSuccessTip() {
        // Visible only for the length of end_start_anim; the end callback sets it to GONE again.
        findViewById<TextView>(R.id.signSuccessTipTv).visibility = View.VISIBLE
        val endStartAnim = AnimationUtils.loadAnimation(context, R.anim.end_start_anim)
        endStartAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                findViewById<TextView>(R.id.signSuccessTipTv).visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        findViewById<TextView>(R.id.signSuccessTipTv).startAnimation(endStartAnim)
    }

    /**
     * 书豆动画
     */
    fun showBean() {
        findViewById<ImageView>(R.id.signBeanIv).visibility = View.VISIBLE
        // ABSOLUTE values are pixel offsets: the bean starts 200 px left of its place and slides
        // right over 1000 ms, with no vertical movement.
        val translateAnimation = TranslateAnimation(
            Animation.ABSOLUTE, -200f, Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f
        )
        translateAnimation.duration = 1000
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                hideV(findViewById<ImageView>(R.id.signBeanIv))
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        findViewById<ImageView>(R.id.signBeanIv).startAnimation(translateAnimation)
    }

    /**
     * 优惠券动画
     */
    fun showCoupon() {
        findViewById<ImageView>(R.id.signCouponIv).visibility = View.VISIBLE
        // The coupon starts 200 px left of and 200 px below its place and moves diagonally back
        // over 1000 ms.
        val translateAnimation = TranslateAnimation(
            Animation.ABSOLUTE, -200f, Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, 200f, Animation.ABSOLUTE, 0f
        )
        translateAnimation.duration = 1000
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                hideV(findViewById<ImageView>(R.id.signCouponIv))
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        findViewById<ImageView>(R.id.signCouponIv).startAnimation(translateAnimation)
    }

    /**
     * 碎片动画
     */
    fun showFragment() {
        findViewById<ImageView>(R.id.signFragmentIv).visibility = View.VISIBLE
        // The fragment starts 200 px right of and 200 px below its place and moves back over 1000
        // ms.
        val translateAnimation = TranslateAnimation(
            Animation.ABSOLUTE, 200f, Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, 200f, Animation.ABSOLUTE, 0f
        )
        translateAnimation.duration = 1000
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                hideV(findViewById<ImageView>(R.id.signFragmentIv))
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        findViewById<ImageView>(R.id.signFragmentIv).startAnimation(translateAnimation)
    }

    /**
     * Runs 1500 ms after the slide ends, so about 2500 ms after the show call. It sets the view to
     * GONE and starts a 2000 ms scale from full size to zero about the view's center. Handler()
     * binds to the calling thread's Looper, here the main thread from the animation callback.
     */
    fun hideV(v: View) {
        Handler().postDelayed({
            v.visibility = View.GONE
            val scaleAnimation =
                ScaleAnimation(
                    1f,
                    0f,
                    1f,
                    0f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
                )
            scaleAnimation.duration = 2000
            v.startAnimation(scaleAnimation)
        }, 1500)
    }

    /**
     * 通过属性动画实现的缩放和抖动组合动画，结束后间隔一段时间再次播放
     */
    internal fun startShakeByPropertyAnim(
        view: View?, scaleSmall: Float, scaleLarge: Float, shakeDegrees: Float, duration: Long
    ) {
        // A null view returns silently and starts no loop.
        if (view == null) {
            return
        }
        // Scale keyframes: 1 at 0%, scaleSmall at 25%, scaleLarge at 50% held to 75%, back to 1 at
        // 100%. With 0.8 and 1, the view shrinks to 80% and then returns to full size.
        val scaleX = PropertyValuesHolder.ofKeyframe(
            View.SCALE_X, Keyframe.ofFloat(0f, 1.0f), Keyframe.ofFloat(0.25f, scaleSmall), Keyframe.ofFloat(0.5f, scaleLarge),
            Keyframe.ofFloat(0.75f, scaleLarge), Keyframe.ofFloat(1f, 1.0f)
        )

        val scaleY = PropertyValuesHolder.ofKeyframe(
            View.SCALE_Y, Keyframe.ofFloat(0f, 1.0f), Keyframe.ofFloat(0.25f, scaleSmall), Keyframe.ofFloat(0.5f, scaleLarge),
            Keyframe.ofFloat(0.75f, scaleLarge), Keyframe.ofFloat(1f, 1.0f)
        )

        // Rotation swings between -shakeDegrees and +shakeDegrees every tenth of the run, nine
        // swings in all, and ends at 0. With 3000 ms each swing lasts 300 ms.
        val rotation = PropertyValuesHolder.ofKeyframe(
            View.ROTATION, Keyframe.ofFloat(0f, 0.0f), Keyframe.ofFloat(0.1f, -shakeDegrees),
            Keyframe.ofFloat(0.2f, shakeDegrees), Keyframe.ofFloat(0.3f, -shakeDegrees),
            Keyframe.ofFloat(0.4f, shakeDegrees), Keyframe.ofFloat(0.5f, -shakeDegrees),
            Keyframe.ofFloat(0.6f, shakeDegrees), Keyframe.ofFloat(0.7f, -shakeDegrees),
            Keyframe.ofFloat(0.8f, shakeDegrees), Keyframe.ofFloat(0.9f, -shakeDegrees),
            Keyframe.ofFloat(1f, 0.0f)
        )

        // All three holders animate the same view together over one duration.
        val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotation)
        objectAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // Restarts 2000 ms after each run ends, while the dialog is showing, always on
                // signTipTv with 0.8, 1, 10 degrees and 3000 ms, whatever arguments this call received.
                Handler().postDelayed({
                    if (isShowing) {
                        startShakeByPropertyAnim(findViewById<TextView>(R.id.signTipTv), 0.8f, 1f, 10f, 3000)
                    }
                }, 2000)
            }
        })
        objectAnimator.duration = duration
        objectAnimator.start()
    }

    /**
     * Both requests are disposed after closing so their callbacks no longer write to this dialog's
     * views. isShowing turning false also stops the shake loop from restarting.
     */
    override fun dismiss() {
        super.dismiss()
        disposeable?.dispose()
        gradeDisposable?.dispose()
    }
}
