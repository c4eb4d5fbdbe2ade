/*
 * Turns requests from a reading view into Retrofit calls on several API proxies, each run on the
 * io scheduler, with results delivered to mView on the main thread. Most calls show a progress
 * dialog first, dismiss it in both onNext and onError, and show a toast when a call fails.
 * loadChapter works differently: it builds one Single per chapter and concatenates them so they
 * run in list order. It pairs each result with a title taken from a queue filled in the same
 * order, and saves it through BookRepository. Its Subscription is kept in mChapterSub so that a
 * later loadChapter or detachView can cancel a batch still in progress.
 */
package com.welrenor.duomiread.mvp.read

import com.zennorex.appbase.mvp.BasePresenter
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.AddShelvesBean
import com.welrenor.duomiread.model.bean.BatchUnlockInfoBean
import com.welrenor.duomiread.model.bean.BookChapterBean
import com.welrenor.duomiread.model.bean.ChapterDetailRequest
import com.welrenor.duomiread.model.bean.ChapterInfoBean
import com.welrenor.duomiread.model.bean.IsUnlockRequest
import com.welrenor.duomiread.model.bean.NovelDetRequest
import com.welrenor.duomiread.model.bean.NovelIdRequest
import com.welrenor.duomiread.model.bean.ReadRecordRequest
import com.welrenor.duomiread.model.bean.ReadTimeRequest
import com.welrenor.duomiread.model.bean.ShareRequest
import com.welrenor.duomiread.model.bean.TypefaceBean
import com.welrenor.duomiread.model.bean.UnlockChapterRequest
import com.welrenor.duomiread.model.bean.UnlockRewardBean
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookshelfApi
import com.welrenor.duomiread.model.remote.api.BookstoreApi
import com.welrenor.duomiread.model.remote.api.ReadingApi
import com.welrenor.duomiread.model.remote.api.UserApi
import com.welrenor.duomiread.widget.page.TxtChapter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.util.ArrayDeque
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class ReadingPresenter(private val mView: ReadingContract.View) : BasePresenter(), ReadingContract.Presenter {
    /**
     * Subscription of the latest loadChapter batch, set in onSubscribe. loadChapter cancels it
     * before starting a new batch, and detachView cancels it too. It is null until the first batch
     * subscribes.
     */
    private var mChapterSub: Subscription? = null

    /**
     * Sends the novel id and section number. The reply string is ignored and errors are only
     * printed, so the view gets no callback either way. The result of subscribeWith is not kept.
     */
    override fun readRecord(novelId: String?, sectionNo: String?) {
        RetrofitUtil.getInstance()
                .getProxy(ReadingApi::class.java)
                .readRecord(ReadRecordRequest(novelId, sectionNo))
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

    }

    /**
     * Sends type unchanged inside a ReadTimeRequest. As in readRecord, the reply is ignored,
     * errors are only printed, and the view gets no callback.
     */
    override fun updateStartEndReadTime(type: Int) {
        RetrofitUtil.getInstance()
                .getProxy(ReadingApi::class.java)
                .updateStartEndReadTime(ReadTimeRequest(type))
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
    }

    override fun shareUrl(novelId: String?) {
        mView.showProgressDialog("")
        // Adding the observer to the disposables inherited from BasePresenter keeps it tracked
        // with the presenter's other calls.
        disposables.add(
                RetrofitUtil.getInstance()
                        .getProxy(UserApi::class.java)
                        .shareUrl(ShareRequest(novelId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<String>() {
                            // The returned string is passed unchanged to showShareUrl after the
                            // dialog is closed.
                            override fun onNext(value: String) {
                                mView.dismissProgressDialog()
                                mView.showShareUrl(value)
                            }

                            // Both onNext and onError close the dialog, so it is dismissed whether
                            // the call succeeds or fails.
                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                mView.dismissProgressDialog()
                                mView.showToast("获取分享链接失败，请重试")
                            }

                            override fun onComplete() {

                            }
                        })
        )
    }

    override fun accountInfo() {
        mView.showProgressDialog("")
        disposables.add(
                RetrofitUtil.getInstance()
                        .getProxy(UserApi::class.java)
                        .accountInfo()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<AccountInfoBean>() {
                            override fun onNext(value: AccountInfoBean) {
                                mView.dismissProgressDialog()
                                mView.showAccountInfo(value)
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                mView.dismissProgressDialog()
                                mView.showToast("获取账户信息失败")
                            }

                            override fun onComplete() {
                            }
                        })
        )
    }

    /**
     * The Boolean from the server goes straight to showIsUnlock. A failed call sends the view only
     * a toast, not a value.
     */
    override fun isUnlock(novelId: String?, sectionNo: String?) {
        mView.showProgressDialog("")
        disposables.add(
                RetrofitUtil.getInstance()
                        .getProxy(BookstoreApi::class.java)
                        .isUnlock(IsUnlockRequest(novelId, sectionNo))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<Boolean>() {
                            override fun onNext(value: Boolean) {
                                mView.dismissProgressDialog()
                                mView.showIsUnlock(value)
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                mView.dismissProgressDialog()
                                mView.showToast("获取章节状态失败,请重试")
                            }

                            override fun onComplete() {
                            }
                        })
        )
    }

    override fun typeface() {
        mView.showProgressDialog("")
        disposables.add(
                RetrofitUtil.getInstance()
                        .getProxy(ReadingApi::class.java)
                        .typeface
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<List<TypefaceBean>>() {
                            override fun onNext(value: List<TypefaceBean>) {
                                mView.dismissProgressDialog()
                                // toMutableList hands the view a new mutable copy of the received
                                // list.
                                mView.showTypeFace(value.toMutableList())
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                mView.dismissProgressDialog()
                                mView.showToast("获取字体失败,请重试")
                            }

                            override fun onComplete() {
                            }
                        })
        )
    }

    /**
     * needFinish has no effect here except that it is forwarded to addShelvesSuccess.
     */
    override fun addShelves(novelId: String?, needFinish: Boolean) {
        mView.showProgressDialog("")
        disposables.add(
                RetrofitUtil.getInstance()
                        .getProxy(BookshelfApi::class.java)
                        .addShelves(NovelIdRequest(novelId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<AddShelvesBean>() {
                            override fun onNext(bean: AddShelvesBean) {
                                mView.dismissProgressDialog()
                                // Only code 1 calls addShelvesSuccess. Code 2 shows a toast and
                                // nothing else. Any other code shows the same failure toast as a
                                // network error.
                                when (bean.code) {
                                    1 -> {
                                        mView.showToast("添加书架成功")
                                        mView.addShelvesSuccess(needFinish)
                                    }
                                    2 -> {
                                        mView.showToast("取消加入书架成功")
                                    }
                                    else -> {
                                        mView.showToast("添加书架失败，请重试")
                                    }
                                }
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                mView.dismissProgressDialog()
                                mView.showToast("添加书架失败，请重试")
                            }

                            override fun onComplete() {

                            }
                        })
        )
    }

    /**
     * Loads the catalog without a progress dialog. On failure it calls errorChapter instead of
     * showing a toast.
     */
    override fun loadCategory(novelId: String?) {
        disposables.add(
                RetrofitUtil.getInstance()
                        .getProxy(BookstoreApi::class.java)
                        .getCatalog(NovelDetRequest(novelId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<List<BookChapterBean>>() {
                            override fun onNext(value: List<BookChapterBean>) {
                                // Writes the requested novelId onto every returned chapter before
                                // the list reaches the view.
                                value.forEach { it.novelId = novelId }
                                mView.showCategory(value)
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                mView.errorChapter()
                            }

                            override fun onComplete() {
                            }

                        })
        )
    }

    /**
     * Caches the content of the given chapters in order. The caller decides which chapters to pass
     * and how to show progress, since only finishChapter and failChapter are sent back to the
     * view.
     */
    override fun loadChapter(novelId: String?, bookChapters: List<TxtChapter>) {
        val size = bookChapters.size
        //取消列表加载
        mChapterSub?.cancel()
        // There is one Single per chapter, in the same order as bookChapters.
        val requests = ArrayList<Single<ChapterInfoBean>>(bookChapters.size)
        // Holds the titles in the same order as requests. Because concat emits results in order,
        // polling this queue pairs each result with its own chapter.
        val fileNames = ArrayDeque<String>(bookChapters.size)

        for (i in 0 until size) {
            val bookChapter = bookChapters[i]
            // A chapter with a null id makes no network call. It gets a locally built result with
            // the chapter's bookId as novelId and a fixed titleContent. For example, chapters [A
            // with null id, B with id 7] give requests [local A, remote B] and a queue [A, B].
            val request: Single<ChapterInfoBean> = if (bookChapter.id == null) {
                Single.create<ChapterInfoBean> {
                    it.onSuccess(ChapterInfoBean(novelId = bookChapter.bookId, titleContent = "封面"))
                }
            } else {
                // The result of this remote request carries whatever novelId the server returns,
                // and that is the value saveChapterInfo later receives.
                RetrofitUtil.getInstance()
                        .getProxy(ReadingApi::class.java)
                        .loadChapter(ChapterDetailRequest(novelId, bookChapter.id))
            }
            requests.add(request)
            fileNames.add(bookChapter.title)
        }

        // concat subscribes to each Single only after the previous one succeeds. Requests run one
        // at a time, and the first error ends the whole batch through onError, so later chapters
        // are never fetched.
        Single.concat(requests)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : Subscriber<ChapterInfoBean> {

                    // Takes the first title when the subscriber is built, before any result
                    // arrives. With an empty chapter list it is null.
                    var title = fileNames.poll()

                    override fun onSubscribe(s: Subscription?) {
                        // Asks for Int.MAX_VALUE items, which is more than any chapter list here,
                        // so every result is delivered without further requests. The subscription
                        // is stored so the batch can be cancelled.
                        s?.request(Int.MAX_VALUE.toLong())
                        mChapterSub = s
                    }

                    // Runs on the main thread because of observeOn. Each result is saved under the
                    // current title, finishChapter is called once per chapter, and then the next
                    // title is taken. In the earlier example, the first call saves under A and the
                    // title then becomes B.
                    override fun onNext(value: ChapterInfoBean) {
                        BookRepository.getInstance().saveChapterInfo(value.novelId, title, value.titleContent)
                        mView.finishChapter()
                        title = fileNames.poll()
                    }

                    // Chapters saved before the failure stay saved. The view is told through
                    // failChapter, and any open progress dialog is closed.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.failChapter()
                    }

                    override fun onComplete() {
                        if (bookChapters.firstOrNull()?.title != title) {
                        }
                    }
                })
    }

    /**
     * Sends typeId together with the novel and section. The fields of the UnlockRewardBean that
     * comes back are not read, and success only triggers unlockSuccess.
     */
    override fun unlockChapter(novelId: String?, sectionNo: String?, typeId: String?) {
        mView.showProgressDialog("")
        disposables.add(
                RetrofitUtil.getInstance()
                        .getProxy(BookstoreApi::class.java)
                        .unlockChapter(UnlockChapterRequest(novelId, sectionNo, typeId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<UnlockRewardBean>() {
                            override fun onNext(value: UnlockRewardBean) {
                                mView.dismissProgressDialog()
                                mView.showToast("自动解锁章节成功")
                                mView.unlockSuccess()
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                mView.dismissProgressDialog()
                                mView.showToast("解锁章节失败")
                            }

                            override fun onComplete() {
                            }
                        })
        )
    }

    /**
     * This is not an override. It stops only the chapter batch in mChapterSub and leaves the calls
     * held in disposables untouched.
     */
    fun detachView() {
        mChapterSub?.cancel()
    }

    /**
     * The ReadRecordRequest is passed to the API unchanged, and the returned BatchUnlockInfoBean
     * goes to showDiscountInfo.
     */
    override fun getBatchUnlockInfo(param: ReadRecordRequest) {
        mView.showProgressDialog("")
        disposables.add(
                RetrofitUtil.getInstance()
                        .getProxy(BookstoreApi::class.java)
                        .getBatchUnlockInfo(param)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<BatchUnlockInfoBean>() {
                            override fun onNext(value: BatchUnlockInfoBean) {
                                mView.dismissProgressDialog()
                                mView.showDiscountInfo(value)
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                mView.dismissProgressDialog()
                                mView.showToast("获取账户信息失败")
                            }

                            override fun onComplete() {
                            }
                        })
        )
    }
}
