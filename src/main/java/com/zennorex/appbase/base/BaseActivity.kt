/*
 * Base activity that wires each screen into shared infrastructure. In onCreate it sets the
 * slide-in animation, makes the status bar translucent with dark icons, registers with EventBus
 * and AppManager, inflates the layout from setViewId, and calls initData and initRecyclerView.
 * onDestroy undoes the registrations and unsubscribes the presenter, which is subscribed again on
 * every onResume. The dialog helper is created in initData, or lazily by checkDialog before any
 * dialog call. It also offers shortcuts for starting activities with optional extras or request
 * codes.
 */
package com.zennorex.appbase.base

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatDelegate
import android.view.View

import com.zennorex.appbase.R
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.mvp.MvpView
import com.zennorex.appbase.utils.StatusBarUtil
import com.zennorex.appbase.utils.ToastTools
import com.zennorex.appbase.view.dialog.DialogHelper
import com.sxzx.swideback.SwipeBackActivityBase
import com.umeng.analytics.MobclickAgent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * description:activity 基类
 */
@Suppress("UNUSED_PARAMETER")
abstract class BaseActivity : BaseSwipeBackActivity(), SwipeBackActivityBase, MvpView {
    /**
     * The value 0 selects the slide animations on entry and on finish, and any other value keeps
     * the default transitions. For the entry animation it must be set before onCreate runs, and
     * for the exit animation before finish.
     */
    private var transitionType  = 0
    var  dialogHelper: DialogHelper? = null
         /**
          * The JVM name avoids a clash with the explicit getDialogHelper function, which would
          * otherwise have the same signature as the generated getter.
          */
         @JvmName("dialogHelperValue") get
         protected set

    fun setTransitionType(transitionType: Int) { this.transitionType = transitionType }

    fun getDialogHelper(): DialogHelper? = dialogHelper

    protected fun getView():View?{
        // A layout id of zero means the subclass sets its own content view, so nothing is inflated
        // and onCreate skips setContentView.
        return if(setViewId() != 0)
            layoutInflater.inflate(setViewId(),null)
        else
            null
    }


    fun getContext():Context{
        return this
    }

    val context: Context
        @JvmName("contextValue") get() = this

    open fun initData(){
        // A subclass that overrides this without calling super leaves the helper null until
        // checkDialog creates it.
        dialogHelper = DialogHelper(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if(transitionType == 0) {
            overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left)
        }
        super.onCreate(savedInstanceState)

        StatusBarUtil.setRootViewFitsSystemWindows(this,true)
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this)
        //一般的手机的状态栏文字和图标都是白色的, 可如果你的应用也是纯白色的, 或导致状态栏文字看不清
        // 所以设置状态使用深色文字图标风格
        StatusBarUtil.setStatusBarDarkTheme(this, true)


        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // The check avoids the exception EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        AppManager.getAppManager().addActivity(this)
        val view = getView()
        if (view != null) setContentView(view)
        initData()
        initRecyclerView()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        AppManager.getAppManager().removeActivity(this)
        getPresenter()?.unSubscribe()
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
        if(transitionType == 0) {
            overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right)
        }
    }

    fun initRecyclerView(){

    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        getPresenter()?.subscribe()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    protected abstract fun getPresenter(): MvpPresenter?

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventNull: EventNull) {

    }

    abstract fun setViewId():Int

    override fun showToast(toast: String) {
        ToastTools.showToast(toast)
    }

     open override fun getDialog(): DialogHelper {
        checkDialog()
        return dialogHelper as DialogHelper
    }

    open override fun showProgressDialog(msg: String) {
        checkDialog()
        dialogHelper?.showProgressDialog(msg)
    }

    override fun showTipDialog(title: String?, contetn: String?, btn: String?) {
        checkDialog()
        // The tip dialog's button closes it through dismissProgressDialog on the same helper.
        dialogHelper?.showTipDialog(title,contetn,btn,View.OnClickListener {
            dialogHelper?.dismissProgressDialog()
        })
    }

    override fun dismissProgressDialog() {
        dialogHelper?.dismissProgressDialog()
    }


    fun checkDialog() {
        if (dialogHelper == null) {
            dialogHelper = DialogHelper(this)
        }
    }

    fun nextActivity(firstCls:Class<*>, SecondCls: Class<*>) {
        // startActivities launches the intents in order. SecondCls becomes the root of a cleared
        // task and firstCls opens on top of it, so backing out of firstCls returns to SecondCls.
        startActivities(arrayOf(Intent.makeRestartActivityTask(ComponentName(this, SecondCls)), Intent(this, firstCls)))
    }

    fun nextActivity(cls: Class<*>) {
        startActivity(Intent(this, cls))
    }

    fun nextActivityForResult(cls: Class<*>, requestCode: Int) {
        startActivityForResult(Intent(this, cls), requestCode)
    }

    fun nextActivityForResult(cls: Class<*>, requestCode: Int, bundle: Bundle?) {
        val intent = Intent(this, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivityForResult(intent, requestCode)
    }

    fun nextActivity(cls: Class<*>, bundle: Bundle?) {
        val intent = Intent()
        intent.setClass(this, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

}
