/*
 * Base fragment on top of BaseLazyLoadingFragment that implements MvpView with toasts and a lazily
 * created dialog helper. init builds the helper and subscribes the presenter, and onPause
 * unsubscribes it. EventBus registration is made in onCreate and undone in onDestroy. Network
 * changes reach subclasses through onConnect: NetworkCallbackImpl posts a message to the Handler
 * it is given, and mNetWorkHandler answers any message by reporting the current connectivity.
 */
package com.zennorex.appbase.base

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View

import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.mvp.MvpView
import com.zennorex.appbase.utils.NetworkUtils
import com.zennorex.appbase.utils.ToastTools
import com.zennorex.appbase.view.dialog.DialogHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * description:fragment 基类
 */
@Suppress("UNUSED_PARAMETER")
abstract class BaseAppCompatFragment : BaseLazyLoadingFragment(),MvpView {
    var dialogHelper: DialogHelper? = null
        @JvmName("dialogHelperValue") get
        protected set

    fun getDialogHelper(): DialogHelper? = dialogHelper
    var title: CharSequence? = null
    /**
     * With no Looper argument, the Handler runs on the looper of the thread that creates the
     * fragment. The callback ignores the message's what and obj and re-reads connectivity.
     * Returning false lets the Handler's own handleMessage run afterwards.
     */
    var mNetWorkHandler = Handler(Handler.Callback {
        onConnect(NetworkUtils.isConnected(getContext()))
        false
    })

    override fun init() {
        // The helper uses the host activity at the time init runs; checkDialog creates one for
        // dialog calls that arrive before init.
        dialogHelper = DialogHelper(getActivity())
        getPresenter()?.subscribe()
    }

    override fun initRecyclerView() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // as BaseActivity does: the fragments' @Subscribe methods (payChapter, refreshes) need it
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 网络连接变化的回调
     */
    open fun onConnect(isConnect: Boolean) {

    }

    override fun onResume() {
        super.onResume()
    }


    override fun onPause() {
        super.onPause()
        // The presenter is unsubscribed here, while the matching subscribe call is made in init.
        getPresenter()?.unSubscribe()
    }

    override fun showToast(toast: String) {
        ToastTools.showToast(toast)
    }

    fun shotToastTop(title:String,content:String,msgId:Int,duration:Int,viewListener:View.OnClickListener){
        ToastTools.shotTopToast(title,content,msgId,duration,viewListener)
    }


    protected abstract fun getPresenter(): MvpPresenter?

    override fun getDialog(): DialogHelper {
        checkDialog()
        return dialogHelper as DialogHelper
    }

    override fun showProgressDialog(msg: String) {
        checkDialog()
        dialogHelper?.showProgressDialog(msg)
    }

    override fun showTipDialog(title: String?, contetn: String?, btn: String?) {
        checkDialog()
        dialogHelper?.showTipDialog(title,contetn,btn,View.OnClickListener {
            dialogHelper?.dismissProgressDialog()
        })
    }

    override fun dismissProgressDialog() {
        dialogHelper?.dismissProgressDialog()
    }


    fun checkDialog() {
        if (dialogHelper == null) {
            dialogHelper = DialogHelper(getActivity())
        }
    }

    fun nextActivity(cls: Class<*>) {
            startActivity(Intent(getContext(), cls))
    }

    fun nextActivity(cls: Class<*>, bundle: Bundle?) {
        val intent = Intent()
        // The !! throws if the fragment is not attached to a context.
        intent.setClass(getContext()!!, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(string: String) {

    }

    class NetworkCallbackImpl : ConnectivityManager.NetworkCallback() {
        var mContext: Context? = null
        var mHandler: Handler? = null
        /**
         * Must be called before onAvailable, because with a null handler the notification is
         * dropped.
         */
        fun addContext(mContext: Context, mHandler: Handler) {
            this.mContext = mContext
            this.mHandler = mHandler
        }

        override fun onCapabilitiesChanged(network: Network?, networkCapabilities: NetworkCapabilities?) {
            super.onCapabilitiesChanged(network, networkCapabilities)
        }

        override fun onLost(network: Network?) {
            super.onLost(network)
        }

        override fun onLinkPropertiesChanged(network: Network?, linkProperties: LinkProperties?) {
            super.onLinkPropertiesChanged(network, linkProperties)
        }

        override fun onUnavailable() {
            super.onUnavailable()
        }

        override fun onLosing(network: Network?, maxMsToLive: Int) {
            super.onLosing(network, maxMsToLive)
        }

        /**
         * The other overrides only defer to the superclass, so a network becoming available is the
         * only change forwarded to the handler.
         */
        override fun onAvailable(network: Network?) {
            super.onAvailable(network)
            val message = Message()
            message.what = 1
            message.obj = "onAvailable"
            mHandler?.sendMessage(message)
        }
    }
}
