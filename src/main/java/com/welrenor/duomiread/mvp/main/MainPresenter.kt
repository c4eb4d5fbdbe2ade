/*
 * Makes two Retrofit calls through UserApi as RxJava streams: a version lookup whose result goes
 * to the view, and an install record whose response is dropped. Both subscribe on the io
 * scheduler, deliver on the Android main thread and are added to disposables from BasePresenter;
 * errors are only printed.
 */
package com.welrenor.duomiread.mvp.main

import com.zennorex.appbase.mvp.BasePresenter
import com.welrenor.duomiread.model.bean.BaseRequest
import com.welrenor.duomiread.model.bean.VersionInfoBean
import com.welrenor.duomiread.model.bean.VersionInfoRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.UserApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class MainPresenter(private val mView: MainContract.View) : BasePresenter(), MainContract.Presenter {
    override fun getVersionInfo(versionCode:Int) {
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(UserApi::class.java).getVersionInfo(VersionInfoRequest(VerNum = versionCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<VersionInfoBean>() {
                    // Delivered on the main thread, so the view may touch UI; each emitted bean is
                    // forwarded as it is.
                    override fun onNext(value: VersionInfoBean) {
                        mView.showVersionInfo(value)
                    }

                    override fun onError(e: Throwable) {
                        // On failure the view is never called, so MainActivity's versionBean stays
                        // null and no upgrade prompt appears.
                        e.printStackTrace()
                    }

                    override fun onComplete() {
                    }

                })
        )
    }


    /**
     * The device id is wrapped in a BaseRequest; the String the server returns is not used.
     */
    fun instalRecord(deviceId:String){
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(UserApi::class.java).instalRecord(BaseRequest(deviceId = deviceId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(value: String) {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {
                    }

                })
        )
    }
}
