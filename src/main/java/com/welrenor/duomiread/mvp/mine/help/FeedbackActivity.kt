/*
 * Lets a logged-in user type free-text feedback and send it to the server, then closes the screen
 * once the server replies. initData sets up the toolbar and a live character counter, and gates
 * the submit view on AccountHelper's login state. feedBack reads the input and posts it through
 * UserApi on an IO thread, and handles the reply on the main thread. When the screen is opened
 * with a "FromSearch" extra, only the input hint changes, asking for a novel, author or
 * protagonist name.
 */
package com.welrenor.duomiread.mvp.mine.help

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.zennorex.appbase.base.AppManager
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.FeedBackRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.UserApi
import com.welrenor.duomiread.model.remote.exception.ApiException
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.feedback_activity.*

class FeedbackActivity : BaseActivity() {


    override fun initData() {
        super.initData()
        toolbar.run {
            setStatusBarFontDark(this@FeedbackActivity)
            setTitleContent("反馈")
            setMoreResource(R.mipmap.feedback_close)
            addOnBackListener(View.OnClickListener {
                onBackPressed()
            })
            addOnMoreListener(View.OnClickListener {
                // The close icon finishes HelpActivity first, so that onBackPressed leaves this
                // screen and the help screen together instead of landing back on help.
                AppManager.getAppManager().finishActivity(HelpActivity::class.java)
                onBackPressed()
            })
        }
        if (intent.hasExtra("FromSearch")){
            feddbackEt.hint = "告诉我们您想看的小说名，作者名或主角名~"
        }
        feddbackEt.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The counter is only refreshed on edits, so it shows the layout's initial text
                // until the first keystroke; typing 12 characters shows "12/300".
                numTv.text = "${s?.length}/300"
            }

        })
        feedbackTv.observer(feddbackEt)
        feedbackTv.setOnClickListener {
            // When no one is logged in, nothing is sent: the user gets a toast and is sent to
            // LoginActivity.
            if(AccountHelper.isLogin()){
                feedBack()
            }else{
                showToast("您还没有登录，请先登录")
                nextActivity(LoginActivity::class.java)
            }
        }
    }

    private fun feedBack() {
        RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .feedBack(FeedBackRequest(feddbackEt.text.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {

                    // The success toast says "submitted successfully"; the screen then closes.
                    override fun onNext(t: String) {
                        showToast("提交成功")
                        onBackPressed()
                    }

                    override fun onError(e: Throwable) {
                        // Server-side errors wrapped as ApiException show the server's own
                        // message; any other failure shows a generic timeout-and-retry toast.
                        if (e is ApiException) {
                            showToast(e.msg)
                        } else {
                            showToast("服务超时，请重试")
                        }
                    }

                    override fun onComplete() {
                    }

                })
    }

    override fun getPresenter(): MvpPresenter? = null

    override fun setViewId(): Int = R.layout.feedback_activity
}
