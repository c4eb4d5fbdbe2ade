/*
 * Runs the launch screen and decides where it leads: on first launch to SetSexActivity, otherwise
 * to MainActivity after an optional background image. getSplashBg fetches the image URL in the
 * background, and getIfShowBg decides from SharedPreferences whether the image may be shown today.
 * hasClick, bgUrl and shouldShow are shared between the network callback, the delayed runnables
 * and the click handlers. The shared runnable performs the timed jump to MainActivity, and
 * onDestroy cancels any pending handler work and timers.
 */
package com.welrenor.duomiread.mvp

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import com.zennorex.appbase.base.AppManager
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.utils.TimeUtils
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.SplashBgBean
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.UserApi
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.bookstore.recommend.RecommendBookListActivity
import com.welrenor.duomiread.mvp.discovery_new.event.Invite2BookActivity
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.utils.CountDownUtil
import com.welrenor.duomiread.utils.ModuleUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.statistics.common.DeviceConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.splash_activity.*
import java.util.Date

class SplashActivity : BaseActivity() {

    /**
     * Set when the user taps the background image; the timed runnable checks it so MainActivity is
     * not opened a second time.
     */
    var hasClick = false
    var runnable: Runnable? = null
    private var mHandler: Handler? = null
    private var countDownUtil: CountDownUtil? = null
    var bgUrl:String? = null
    private var isFirstLogin = false
    var  shouldShow:Boolean= false
    override fun onCreate(savedInstanceState: Bundle?) {
        setTransitionType(1)
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        super.initData()
        setSwipeBackEnable(false)
        getSplashBg()
        ModuleUtils.appDataBurying("1")
        // Created on the main thread, so every runnable posted here runs on the UI thread.
        mHandler = Handler()
        runnable = Runnable {
            if (!hasClick){
                startMainActivity()
            }
        }
         // The flag is cleared before navigating, so SetSexActivity appears only on first launch.
         // The early return leaves the skip button, the daily limit and the timers unset.
         isFirstLogin = SPUtils.getBoolean("if_first_login", true)
        if(isFirstLogin){
            MobclickAgent.onEvent(this,"DM_MD001", "Splash")
            SPUtils.putBoolean("if_first_login",false)
            startActivity(Intent(this, SetSexActivity::class.java))
            AppManager.getAppManager().finishActivity(SplashActivity::class.java)
            return
        }
        tv_turn.setOnClickListener {
            // The skip button is disabled, and the countdown and pending runnable are cancelled,
            // so skipping and the timed jump cannot both start MainActivity.
            tv_turn.isEnabled = false
            countDownUtil?.cancel()
            mHandler?.removeCallbacks(runnable)
            startMainActivity()
        }
        getIfShowBg()
        if("com.welrenor.duomiread" != "com.welrenor.jingdianread"){
            ll_app_name.visibility = View.VISIBLE
            showAppName()
            topIv.visibility = View.GONE
            bottomIv.visibility = View.GONE
            // After 500 ms there are two paths. With no URL yet, no permission today or a
            // destroyed activity, MainActivity opens 500 ms later. Otherwise the image loads after
            // 500 ms, the countdown starts and MainActivity opens 4000 ms later, while the 5 s
            // countdown is still running.
            mHandler?.postDelayed(object :Runnable{
                override fun run() {
                    if (bgUrl.isNullOrEmpty() || isDestroyed || !shouldShow){
                        mHandler?.postDelayed(runnable,500)
                    }else{
                        mHandler?.postDelayed(object :Runnable{
                            override fun run() {
                                ImageLoadUtils.loadImageNoPlace(this@SplashActivity,bgUrl,iv_main)
                            }
                        },500)
                        startCountDown()
                        mHandler?.postDelayed(runnable,4000)
                    }
                }
            },500)
        }else{
            // Animated variant: the same show-or-continue decision is made when the animation
            // ends.
            initAnim()
        }
    }


    override fun onResume() {
        super.onResume()
        // When MainActivity already exists, this screen goes straight to it. animatorSet is null
        // in the app-name branch, so there is nothing to resume there.
        if (AppManager.getAppManager().findActivity(MainActivity::class.java) !=null){
            startMainActivity()
        }else{
            animatorSet?.resume()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps a delayed runnable or the countdown from acting after this screen
        // is destroyed.
        animatorSet?.cancel()
        countDownUtil?.cancel()
        mHandler?.removeCallbacksAndMessages(null)
    }

    override fun setViewId(): Int {
        return R.layout.splash_activity
    }

    override fun getPresenter(): MvpPresenter? {
        return null
    }

    private var animatorSet: AnimatorSet? =null
    private fun initAnim() {
        animatorSet = AnimatorSet()
        // topIv fades from 0.2 to full alpha and settles from 20 px below with a slight overshoot;
        // both 600 ms animators play together.
        var alpha = ObjectAnimator.ofFloat(topIv, "alpha", 0.2F, 1F)
        var translationY = ObjectAnimator.ofFloat(topIv, "translationY", 20F, 0F)
        alpha.interpolator = LinearInterpolator()
        alpha.duration = 600
        translationY.interpolator = OvershootInterpolator()
        translationY.duration = 600
        animatorSet?.play(alpha)?.with(translationY)
        animatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {
            }
            override fun onAnimationEnd(animation: Animator) {
                if (bgUrl.isNullOrEmpty() || isDestroyed || !shouldShow){
                    mHandler?.postDelayed(runnable,500)
                }else{
                    try{
                        ImageLoadUtils.loadImageNoPlace(this@SplashActivity,bgUrl,iv_main)
                    }catch (e:Exception){

                    }
                    mHandler?.postDelayed(runnable,4000)
                    startCountDown()
                }
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        animatorSet?.start()

    }


    private fun startMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        AppManager.getAppManager().finishActivity(SplashActivity::class.java)
    }

    private fun getSplashBg() {
        val service = RetrofitUtil.getInstance().getProxy(UserApi::class.java)
        // The request runs on the io scheduler and results arrive on the main thread, so onNext
        // runs after initData returns and after getIfShowBg has set shouldShow.
        service.splashBg.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :DisposableObserver<SplashBgBean>(){
            override fun onComplete() {
            }

            override fun onNext(value: SplashBgBean) {
                bgUrl = value.imgUrl
                // The image is clickable only when showing is allowed. A tap opens MainActivity
                // and then, for sourceType "1", "2" or "3", the matching screen on top with
                // sourceId; "4" or any other value opens only MainActivity.
                if (shouldShow ){
                    iv_main.setOnClickListener {
                        hasClick = true
                        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                        when(value.sourceType){
                            "1" -> BookDetailActivity.startActivity(this@SplashActivity, value.sourceId)
                            "2" -> RecommendBookListActivity.startActivity(this@SplashActivity, value.sourceId)
                            "3" -> Invite2BookActivity.startActivity(this@SplashActivity, value.sourceId)
                            "4" ->{
                            }
                        }
                        AppManager.getAppManager().finishActivity(SplashActivity::class.java)
                    }
                }
            }

            // A failed request leaves bgUrl null, so the timers take the direct path to
            // MainActivity.
            override fun onError(e: Throwable) {
                e.printStackTrace()
            }
        })
    }

    fun showAppName(){
        var actInfo:ActivityInfo? = null
        try{
            // Reads the APP_NAME meta-data declared on this activity; if the lookup fails, the
            // label keeps its layout text.
            val info = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA)
            actInfo = info
        }catch (e:PackageManager.NameNotFoundException){
            e.printStackTrace()
        }
        if (actInfo == null) return
        val metaData = actInfo.metaData
        val app_name = metaData.getString("APP_NAME")
        tv_app_name.text = app_name
    }

    internal fun startCountDown() {
        tv_turn.visibility = View.VISIBLE
        // Counts 5000 ms in 1000 ms steps on tv_turn, which is made visible first.
        countDownUtil = CountDownUtil(tv_turn, 5 * 1000, 1000)
        countDownUtil?.setTipText("S l 跳过")
        countDownUtil?.setClickAble(true)
        countDownUtil?.start()
    }

    // Stored as "<last shown millis>.<times shown that day>"; the count restarts on a new day.
    private fun getIfShowBg(){
        // The default "0.1" parses as time 0 and count 1, so a fresh install shows the image. A
        // value from today such as "T.3" gives times 3, so the image shows and "now.4" is stored.
        // The next call today reads 4 and skips, which limits the image to three shows a day.
        val intervalAsString = SPUtils.getString("last_splash_time", "0.1")
        val split = intervalAsString.split(".")
        var times = split.get(1).toInt()
        val lastTime = split.get(0).toLong()
        if(!TimeUtils.isSameDate(Date(lastTime),Date(System.currentTimeMillis()))){
            times = 1
        }
        if (times <= 3){
            shouldShow = true
            SPUtils.putString("last_splash_time","${System.currentTimeMillis()}.${times + 1}")
        }
    }

    /**
     * Returns a two-slot array of device id and MAC, printing both to stdout. A slot stays null
     * when context is null or when its lookup throws.
     */
    fun getTestDeviceInfo(context: Context?): Array<String?> {
        val deviceInfo = arrayOfNulls<String>(2)
        if (context != null) {
            try {deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context)
                deviceInfo[1] = DeviceConfig.getMac(context)
            } catch (e: Exception) {
            }
        }
        println("deviceInfo$deviceInfo")
        println("deviceInfo" + deviceInfo[0])
        println("deviceInfo" + deviceInfo[1])
        return deviceInfo
    }


}
