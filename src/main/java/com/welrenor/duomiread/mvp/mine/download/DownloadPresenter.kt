/*
 * Reads the in-progress and finished download lists from DownloadRepository on the IO scheduler
 * and delivers them to the view on the main thread. Each subscription is added to BasePresenter's
 * disposables. Both methods follow the same pattern: the emitter sends one list and never calls
 * onComplete, so the empty onComplete handlers are never reached. An exception thrown by the
 * repository call reaches onError, which prints it, hides the progress dialog and shows a failure
 * toast.
 */
package com.welrenor.duomiread.mvp.mine.download

import com.zennorex.appbase.mvp.BasePresenter
import com.welrenor.duomiread.model.bean.DownloadBean
import com.welrenor.duomiread.model.local.DownloadRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class DownloadPresenter(private val mView: DownloadContract.View) : BasePresenter(), DownloadContract.Presenter {

    override fun getDownloadingList() {
        // Observable.create routes any exception thrown inside this lambda to onError instead of
        // crashing the IO thread.
        disposables.add(Observable.create<List<DownloadBean>> { emitter ->
            emitter.onNext(DownloadRepository.getInstance().getDownloadingList())
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<DownloadBean>>() {
                    override fun onComplete() {}

                    override fun onNext(value: List<DownloadBean>) {
                        mView.showDownloading(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showToast("获取下载信息失败")
                    }

                })
        )
    }

    /**
     * Same pipeline as getDownloadingList; isAsc only changes the order in which the repository
     * returns finished downloads.
     */
    override fun getDownloadedList(isAsc: Boolean) {
        disposables.add(Observable.create<List<DownloadBean>> { emitter ->
            emitter.onNext(DownloadRepository.getInstance().getDownloadedList(isAsc))
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<DownloadBean>>() {
                    override fun onComplete() {
                    }

                    override fun onNext(value: List<DownloadBean>) {
                        mView.showDownloaded(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showToast("获取下载信息失败")
                    }
                })
        )
    }
}
