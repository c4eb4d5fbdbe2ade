/*
 * Turns each bookshelf request into a Retrofit call built from a request bean. Each call runs on
 * the RxJava io scheduler and is observed on the Android main thread, so View callbacks run on the
 * main thread. Every subscription is added to the inherited disposables, which groups pending
 * calls for disposal. Shelf lists, sign data, removal outcome and novel details each reach mView
 * through their own callback. updateShelf and shelvesListNovelUpdate ignore both their responses
 * and their errors.
 */
package com.welrenor.duomiread.mvp.bookshelf

import com.zennorex.appbase.mvp.BasePresenter
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.NovelDetRequest
import com.welrenor.duomiread.model.bean.NovelDetailBean
import com.welrenor.duomiread.model.bean.ShelfListBean
import com.welrenor.duomiread.model.bean.ShelfListRequest
import com.welrenor.duomiread.model.bean.ShelfRemoveRequest
import com.welrenor.duomiread.model.bean.SignBean
import com.welrenor.duomiread.model.bean.UpdateShelfRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookshelfApi
import com.welrenor.duomiread.model.remote.api.BookstoreApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class BookShelfPresenter(private val mView: BookShelfContract.View) : BasePresenter(), BookShelfContract.Presenter {
    /**
     * Fire-and-forget: the response string and any error are discarded, so the caller gets no
     * signal of success or failure.
     */
    override fun updateShelf(recordlId: Int?) {
        val dis = RetrofitUtil.getInstance().getProxy(BookshelfApi::class.java)
            .updateShelf(UpdateShelfRequest(recordlId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<String>() {

                override fun onNext(s: String) {
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }
            })
        disposables.add(dis)
    }

    /**
     * Same fire-and-forget shape as updateShelf, keyed by novelId instead of a record id.
     */
    override fun shelvesListNovelUpdate(novelId: String?) {
        val dis = RetrofitUtil.getInstance().getProxy(BookshelfApi::class.java)
            .shelvesListNovelUpdate(NovelDetRequest(novelId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<String>() {

                override fun onNext(s: String) {
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }
            })
        disposables.add(dis)
    }

    /**
     * Both onNext and onError dismiss the progress dialog, so a dialog shown before this call is
     * closed whichever way the request ends.
     */
    override fun getNovelDetails(novelId: String?) {
        val disposable = RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .getNovelDetails(NovelDetRequest(novelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<NovelDetailBean>() {
                    override fun onNext(bean: NovelDetailBean) {
                        mView.dismissProgressDialog()
                        mView.gotoRead(bean)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // The toast text means that fetching the book's information failed.
                        mView.showToast("获取书籍信息失败")
                        mView.dismissProgressDialog()
                    }

                    override fun onComplete() {

                    }
                })
        disposables.add(disposable)
    }

    /**
     * Errors are only printed and the View gets no failure callback, so whatever sign display it
     * has stays unchanged.
     */
    override fun getSign() {
        val sign = RetrofitUtil.getInstance().getProxy(BookshelfApi::class.java)
            .getSignGrade()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<SignBean>() {

                override fun onNext(signBean: SignBean) {
                    mView.showSign(signBean)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {

                }
            })
        disposables.add(sign)
    }

    /**
     * Page size is fixed from CommonConstants.PAGENUM; only typeId, page and sort vary between
     * calls, and sort is passed through even when null.
     */
    override fun shelvesList(typeId: Int, page: Int, sort: Int?) {
        val disposable = RetrofitUtil.getInstance().getProxy(BookshelfApi::class.java)
                .shelvesList(ShelfListRequest(typeId, page,
                        CommonConstants.PAGENUM.toInt(), sort))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<ShelfListBean>() {
                    override fun onNext(bean: ShelfListBean) {
                        mView.showShelvesList(bean)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // The View learns that loading failed but gets no detail about the cause.
                        mView.showShelvesListFail()
                    }

                    override fun onComplete() {
                    }
                })
        disposables.add(disposable)
    }

    override fun shelvesDel(data: List<ShelfListBean.Record>, type: String) {

        // Joins record ids into a comma-separated string: ids 5, 9 and 12 give "5,9,12,", and the
        // trailing comma is then trimmed.
        val stringBuffer = StringBuffer()
        for (record in data) {
            stringBuffer.append(record.recordId)
            stringBuffer.append(",")
        }
        // The guard leaves an empty list as an empty string; a single id 7 gives "7," of length 2,
        // which is trimmed to "7".
        if (stringBuffer.length > 1) {
            stringBuffer.deleteCharAt(stringBuffer.length - 1)
        }

        val sign = RetrofitUtil.getInstance().getProxy(BookshelfApi::class.java)
            .shelvesDel(ShelfRemoveRequest(stringBuffer.toString(), type))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<String>() {

                // Any emitted value counts as success, and its content is not checked.
                override fun onNext(signBean: String) {
                    mView.ShelvesRemoveSuccess()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mView.ShelvesRemoveFail()
                }

                override fun onComplete() {

                }
            })
        disposables.add(sign)
    }
}
