/*
 * Turns bookstore screen actions into HTTP calls and hands each result or failure back to the view
 * contract. Nearly every public method builds a request bean, gets an API proxy from RetrofitUtil,
 * runs the call on the RxJava io scheduler, switches to the Android main thread, and passes onNext
 * or onError on to mView, usually closing the progress dialog first. Each subscription is added to
 * the disposables collection inherited from BasePresenter. The only local state is the search
 * history, which SPUtils keeps as one comma-terminated string under
 * CommonConstants.SEARCH_HISTORY; getSearchHistory, saveSearchHistory and removeAllSearchHistory
 * read and rewrite it.
 */
package com.welrenor.duomiread.mvp.bookstore

import android.text.TextUtils

import com.zennorex.appbase.mvp.BasePresenter
import com.zennorex.appbase.utils.SPUtils
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.AddShelvesBean
import com.welrenor.duomiread.model.bean.BaseRequest
import com.welrenor.duomiread.model.bean.BatchUnlockInfoBean
import com.welrenor.duomiread.model.bean.BigCatRequest
import com.welrenor.duomiread.model.bean.BookChapterBean
import com.welrenor.duomiread.model.bean.BookListDetailsBean
import com.welrenor.duomiread.model.bean.BookStoreIndexBean
import com.welrenor.duomiread.model.bean.CategoryBean
import com.welrenor.duomiread.model.bean.CategoryDetailBean
import com.welrenor.duomiread.model.bean.ChapterDetailRequest
import com.welrenor.duomiread.model.bean.CustomBean
import com.welrenor.duomiread.model.bean.CustomRequest
import com.welrenor.duomiread.model.bean.CustomizedListModel
import com.welrenor.duomiread.model.bean.CustomizedNovalListModel
import com.welrenor.duomiread.model.bean.CustomizedNovalParam
import com.welrenor.duomiread.model.bean.CustomizedParam
import com.welrenor.duomiread.model.bean.DicTypesRequest
import com.welrenor.duomiread.model.bean.DownloadBean
import com.welrenor.duomiread.model.bean.FatherRequest
import com.welrenor.duomiread.model.bean.GiftBooksStatusBean
import com.welrenor.duomiread.model.bean.GuestLikeBean
import com.welrenor.duomiread.model.bean.HotBean
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.model.bean.IndexTypeBean
import com.welrenor.duomiread.model.bean.IndexTypeRequest
import com.welrenor.duomiread.model.bean.LastReadBean
import com.welrenor.duomiread.model.bean.NewCategoryBean
import com.welrenor.duomiread.model.bean.NoticeRequest
import com.welrenor.duomiread.model.bean.NovelBean
import com.welrenor.duomiread.model.bean.NovelDetRequest
import com.welrenor.duomiread.model.bean.NovelDetailBean
import com.welrenor.duomiread.model.bean.NovelIdRequest
import com.welrenor.duomiread.model.bean.PopUpWindowBean
import com.welrenor.duomiread.model.bean.PopUpWindowRequest
import com.welrenor.duomiread.model.bean.RankingBean
import com.welrenor.duomiread.model.bean.RankingRequest
import com.welrenor.duomiread.model.bean.ReadRecordRequest
import com.welrenor.duomiread.model.bean.ReadTimeRequest
import com.welrenor.duomiread.model.bean.SearchRequest
import com.welrenor.duomiread.model.bean.SearchResultBean
import com.welrenor.duomiread.model.bean.SexRankingBean
import com.welrenor.duomiread.model.bean.ShareRequest
import com.welrenor.duomiread.model.bean.SimiPopuBean
import com.welrenor.duomiread.model.bean.SmallCatRequest
import com.welrenor.duomiread.model.bean.SonRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookshelfApi
import com.welrenor.duomiread.model.remote.api.BookstoreApi
import com.welrenor.duomiread.model.remote.api.UserApi
import com.welrenor.duomiread.model.remote.exception.ApiException
import com.welrenor.duomiread.mvp.message.listener.MsgApi
import com.welrenor.duomiread.mvp.message.model.MsgModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

/**
 * Holds only the view it reports to. Every network chain ends with
 * observeOn(AndroidSchedulers.mainThread()), so each mView callback runs on the main thread and
 * can touch UI directly. Several view callbacks are shared by more than one request, such as
 * showSonList, showBigCategotyFail, searchHotFail and indexFail. A view handler alone cannot tell
 * which call triggered it.
 */
class BookStorePresenter constructor(private val mView: BookStoreContract.View) : BasePresenter(),
        BookStoreContract.Presenter {

    /**
     * Opens a progress dialog before the request, and both outcomes dismiss it, so the dialog
     * lasts exactly as long as this one request. On success the whole DownloadBean goes to
     * showDownloadUrl. On failure the view gets only a retry toast.
     */
    override fun download(novelId: String?) {
        mView.showProgressDialog("")
        // subscribeWith returns the same DisposableObserver it is given, which is why its result
        // can go straight into disposables.add.
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .download(NovelDetRequest(novelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<DownloadBean>() {
                    override fun onNext(value: DownloadBean) {
                        mView.dismissProgressDialog()
                        mView.showDownloadUrl(value)
                    }

                    // The stack trace is printed for debugging only. The user sees the fixed
                    // toast, and the exception's details are not shown.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showToast("获取下载链接失败，请重试")
                    }

                    // onComplete is empty in every observer of this class. Each call's single
                    // response is handled in onNext, and failures are handled in onError.
                    override fun onComplete() {
                    }

                })
        )
    }

    /**
     * Same shape as download, but it uses UserApi with a ShareRequest. novelId may be null and
     * goes into the request as it is. On success the raw returned string is handed to
     * showShareUrl.
     */
    override fun shareUrl(novelId: String?) {
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .shareUrl(ShareRequest(novelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(value: String) {
                        mView.dismissProgressDialog()
                        mView.showShareUrl(value)
                    }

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

    /**
     * isShowProgress only decides whether a dialog is opened. Both callbacks call
     * dismissProgressDialog either way, so with false the view's dismiss is still reached even
     * though nothing was shown. A failure shows a fixed toast and does not call showAccountInfo.
     */
    override fun accountInfo(isShowProgress: Boolean) {
        if (isShowProgress) {
            mView.showProgressDialog("")
        }
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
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
     * The raw response is wrapped by GuestLikeBean's constructor inside map. Because map sits
     * upstream of observeOn, the wrapping happens off the main thread, and any exception it throws
     * goes to onError. Failures are only printed: the view gets no call, and the progress dialog
     * is not touched on either path.
     */
    override fun getGuessYoulike(novelId: String) {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .getGuessYoulike(NovelDetRequest(novelId))
                .map { GuestLikeBean(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<GuestLikeBean>() {
                    override fun onNext(value: GuestLikeBean) {
                        mView.showGuessYoulike(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {
                    }

                })
        )
    }

    /**
     * No dialog is opened here, yet both callbacks dismiss one and show a toast. The lists in the
     * response are not read. A success shows the same toast as addCustomizedType, and a failure
     * shows the same submit-failed toast.
     */
    override fun getPreference() {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .getPreference()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<ArrayList<List<CustomBean>>>() {
                    override fun onNext(value: ArrayList<List<CustomBean>>) {
                        mView.dismissProgressDialog()
                        mView.showToast("订制成功")
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showToast("提交失败")
                    }

                    override fun onComplete() {
                    }

                })
        )
    }

    /**
     * ids travels as one string inside CustomRequest. The returned string is ignored, and only
     * success or failure decides which toast appears after the dialog closes.
     */
    override fun addCustomizedType(ids: String) {
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .addCustomizedType(CustomRequest(ids))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(value: String) {
                        mView.dismissProgressDialog()
                        mView.showToast("订制成功")
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showToast("提交失败")
                    }

                    override fun onComplete() {
                    }

                })
        )
    }

    /**
     * Does not touch the progress dialog. sex may be null and is passed into DicTypesRequest as it
     * is. The type list goes to showDicTypes, and any failure calls showDicTypesFail with no
     * detail about the cause.
     */
    override fun getDicTypes(sex: Int?) {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .getDicTypes(DicTypesRequest(sex))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<CustomBean>>() {
                    override fun onNext(value: List<CustomBean>) {
                        mView.showDicTypes(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.showDicTypesFail()
                    }

                    override fun onComplete() {
                    }

                })
        )
    }

    /**
     * A successful HTTP call is not enough here: the code field of AddShelvesBean picks the
     * outcome. For example, code 1 shows the added toast and calls addShelvesSuccess. Code 2 shows
     * the removed-from-shelf toast without that callback. Code 0 or any other value shows the same
     * failure toast as a network error.
     */
    override fun addShelves(novelId: String?) {
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(BookshelfApi::class.java)
                .addShelves(NovelIdRequest(novelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<AddShelvesBean>() {
                    override fun onNext(value: AddShelvesBean) {
                        mView.dismissProgressDialog()
                        // Only the code 1 branch notifies addShelvesSuccess. Any view state that
                        // tracks shelf membership therefore changes only on that branch.
                        when (value.code) {
                            1 -> {
                                mView.showToast("添加书架成功")
                                mView.addShelvesSuccess()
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
     * Pages by number. page is sent as its decimal string, so page 3 becomes "3", and
     * CommonConstants.PAGENUM is the page size. Results go to showSonList and failures to
     * showSonListFail, the same callbacks getSonList uses. The view cannot tell the two lists
     * apart unless it remembers which call it made last.
     */
    override fun getfatherList(typeId: String?, page: Int) {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .getfatherList(FatherRequest(typeId, page.toString(), CommonConstants.PAGENUM))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<NovelBean>>() {
                    override fun onNext(value: List<NovelBean>) {
                        mView.dismissProgressDialog()
                        mView.showSonList(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showSonListFail()
                    }

                    override fun onComplete() {
                    }

                })
        )
    }

    /**
     * Same flow and view callbacks as getfatherList. Only the request bean (SonRequest) and the
     * API method differ.
     */
    override fun getSonList(typeId: String?, page: Int) {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .getSonList(SonRequest(typeId, page.toString(), CommonConstants.PAGENUM))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<NovelBean>>() {
                    override fun onNext(value: List<NovelBean>) {
                        mView.dismissProgressDialog()
                        mView.showSonList(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showSonListFail()
                    }

                    override fun onComplete() {
                    }

                })
        )
    }

    /**
     * Hands the chapter list to showCatalog. No dialog is opened here, but both paths call
     * dismissProgressDialog, so any dialog the caller opened before this call is closed when the
     * response arrives.
     */
    override fun getCatalog(novelId: String?) {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .getCatalog(NovelDetRequest(novelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<BookChapterBean>>() {
                    override fun onNext(value: List<BookChapterBean>) {
                        mView.dismissProgressDialog()
                        mView.showCatalog(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showCatalogFail()
                    }

                    override fun onComplete() {
                    }

                })
        )
    }

    /**
     * Calls the same details endpoint as getNovelDetails2open but sends the bean to showNoveDetail
     * for display. A failure calls showNoveDetailFail after the dialog is dismissed.
     */
    override fun getNovelDetails(novelId: String?) {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .getNovelDetails(NovelDetRequest(novelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<NovelDetailBean>() {
                    override fun onNext(value: NovelDetailBean) {
                        mView.dismissProgressDialog()
                        mView.showNoveDetail(value)
                    }

                    override fun onError(e: Throwable) {
                        mView.dismissProgressDialog()
                        mView.showNoveDetailFail()
                        e.printStackTrace()
                    }

                    override fun onComplete() {
                    }

                })
        )
    }

    /**
     * Reuses the details endpoint to open the reader. Success calls gotoRead instead of
     * showNoveDetail. Failure shows a toast rather than a fail callback, so the current screen
     * stays as it was.
     */
    override fun getNovelDetails2open(novelId: String?) {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .getNovelDetails(NovelDetRequest(novelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<NovelDetailBean>() {
                    override fun onNext(value: NovelDetailBean) {
                        mView.dismissProgressDialog()
                        mView.gotoRead(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.showToast("获取书籍信息失败")
                        mView.dismissProgressDialog()
                    }

                    override fun onComplete() {
                    }

                })
        )
    }

    /**
     * Does not touch the progress dialog. The list goes to showSimilarPopular, and a failure calls
     * showSimilarPopularFail.
     */
    override fun getSimilarPopular(novelId: String?) {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .getSimilarPopular(NovelDetRequest(novelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<SimiPopuBean>>() {
                    override fun onNext(value: List<SimiPopuBean>) {
                        mView.showSimilarPopular(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.showSimilarPopularFail()
                    }

                    override fun onComplete() {
                    }

                })
        )
    }

    /**
     * Takes no arguments. The whole ranking list goes to showRanking, and a failure calls
     * showRankingFail after the dialog is dismissed.
     */
    override fun getRanking() {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .getRanking()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<RankingBean>>() {
                    override fun onNext(value: List<RankingBean>) {
                        mView.dismissProgressDialog()
                        mView.showRanking(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showRankingFail()
                    }

                    override fun onComplete() {
                    }

                })
        )
    }

    /**
     * Unlike the string-paged requests, RankingRequest takes page and pageSize as integers.
     * CommonConstants.PAGENUM is therefore converted with toInt() while the request is built, on
     * the calling thread and before any subscription exists. sex and typeId may be null and are
     * passed through unchanged.
     */
    override fun getSexRanking(sex: Int?, typeId: Int?, page: Int) {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .getSexRanking(RankingRequest(sex = sex, typeId = typeId, page = page, pageSize = CommonConstants.PAGENUM.toInt()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<SexRankingBean>>() {
                    override fun onNext(value: List<SexRankingBean>) {
                        mView.dismissProgressDialog()
                        mView.showSexRanking(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showSexRankingFail()
                    }

                    override fun onComplete() {
                    }

                })
        )
    }

    /**
     * BigCatRequest carries only sex, which may be null. Results go to showBigCategotyList, and
     * failures to showBigCategotyFail.
     */
    override fun getBigCategotyList(sex: Int?) {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .getBigCategotyList(BigCatRequest(sex))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<CategoryBean>>() {
                    override fun onNext(value: List<CategoryBean>) {
                        mView.dismissProgressDialog()
                        mView.showBigCategotyList(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showBigCategotyFail()
                    }

                    override fun onComplete() {
                    }

                })
        )
    }

    /**
     * Uses the same BigCatRequest as getBigCategotyList but a different endpoint and item type,
     * NewCategoryBean. Successes go to showCategotyList, while failures share showBigCategotyFail
     * with getBigCategotyList.
     */
    override fun getCategotyList(sex: Int?) {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .getCategotyList(BigCatRequest(sex))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<NewCategoryBean>>() {
                    override fun onNext(t: List<NewCategoryBean>) {
                        mView.dismissProgressDialog()
                        mView.showCategotyList(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showBigCategotyFail()
                    }

                    override fun onComplete() {
                    }

                })
        )
    }

    /**
     * Pages like getSonList, with the page number as a string and PAGENUM as the size. Unlike
     * those lists, it returns a single CategoryDetailBean rather than a list, delivered to
     * showSmallCategotyList.
     */
    override fun getSmallCategotyList(typeId: String?, page: Int) {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .getSmallCategotyList(SmallCatRequest(typeId, page.toString(), CommonConstants.PAGENUM))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<CategoryDetailBean>() {
                    override fun onNext(value: CategoryDetailBean) {
                        mView.dismissProgressDialog()
                        mView.showSmallCategotyList(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showSmallCategotyFail()
                    }

                    override fun onComplete() {
                    }

                })
        )
    }

    /**
     * Takes no arguments. The recommendation list arrives typed as the nested
     * IndexTabBean.Lists.DicType.Novel items and goes to showSearchRecommend; a failure calls
     * searchRecommendFail.
     */
    override fun searchRecommend() {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .searchRecommend()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<IndexTabBean.Lists.DicType.Novel>>() {
                    override fun onNext(value: List<IndexTabBean.Lists.DicType.Novel>) {
                        mView.dismissProgressDialog()
                        mView.showSearchRecommend(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.searchRecommendFail()
                    }

                    override fun onComplete() {
                    }

                })
        )
    }

    /**
     * An empty or null key makes TextUtils.isEmpty return true. The method then returns before any
     * request and before any view callback, so neither showSearchResult nor searchResultFail fires
     * for it. Otherwise the page number is sent as a string with PAGENUM as the page size.
     */
    override fun search(key: String, page: Int) {
        if (TextUtils.isEmpty(key))
            return
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .search(SearchRequest(key, page.toString(), CommonConstants.PAGENUM))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<SearchResultBean>() {
                    override fun onNext(value: SearchResultBean) {
                        mView.dismissProgressDialog()
                        mView.showSearchResult(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.searchResultFail()
                    }

                    override fun onComplete() {
                    }

                })
        )
    }

    /**
     * Takes no arguments. The single HotBean goes to showSearchHot, and a failure calls
     * searchHotFail.
     */
    override fun searchHot() {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .searchHot()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<HotBean>() {
                    override fun onNext(value: HotBean) {
                        mView.dismissProgressDialog()
                        mView.showSearchHot(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.searchHotFail()
                    }

                    override fun onComplete() {
                    }

                })
        )
    }

    /**
     * Loads the store front page as a list of BookStoreIndexBean for showIndex. indexFail reports
     * its failure and is also reused by indexType, getTypeMore, getPopUpWindows and
     * getAllBookList.
     */
    override fun index() {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .index()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<BookStoreIndexBean>>() {
                    override fun onNext(value: List<BookStoreIndexBean>) {
                        mView.dismissProgressDialog()
                        mView.showIndex(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.indexFail()
                    }

                    override fun onComplete() {
                    }

                })
        )
    }

    /**
     * Loads one home tab and rewrites each section's display type before the view sees it. The map
     * step runs upstream of observeOn, so the rewriting happens off the main thread. Any exception
     * it throws, such as the !! on a null dicTypeList, goes to onError and ends in indexFail
     * instead of crashing.
     */
    override fun indexType(typeId: String?, position: Int) {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .indexType(IndexTypeRequest(typeId))
                .map { bean ->
                    // The first tab uses fixed layout types per section; other tabs take the server's showType
                    when (position) {
                        // The first tab sets hobbyList to type 5 and gives the first six
                        // dicTypeList entries fixed types by position. Index 0 gets 0, 1 gets 1
                        // with showGradle, 2 gets 6, 3 gets 3 with isTimeLimit, 4 gets 2 with
                        // isNew, and 5 gets 1. From index 6 on, entries keep the type they arrived
                        // with. For example, a seven-section list ends as 0,1,6,3,2,1 plus the
                        // seventh unchanged.
                        0 -> {
                            bean.list?.hobbyList?.type = 5
                            // hobbyList uses ?. and is skipped when absent, but dicTypeList is
                            // asserted non-null. A first-tab response without it fails the whole
                            // request. A null element inside the list is skipped by dicType?.
                            bean.list?.dicTypeList!!.forEachIndexed { index, dicType ->
                                when (index) {
                                    0 -> {
                                        dicType?.type = 0
                                    }
                                    1 -> {
                                        dicType?.type = 1
                                        dicType?.showGradle = true
                                    }
                                    2 -> {
                                        dicType?.type = 6
                                    }
                                    3 -> {
                                        dicType?.type = 3
                                        dicType?.isTimeLimit = true
                                    }
                                    4 -> {
                                        dicType?.type = 2
                                        dicType?.isNew = true
                                    }
                                    5 -> {
                                        dicType?.type = 1
                                    }
                                }
                            }
                        }
                        else -> {
                            // Every other tab copies each section's server-sent showType into
                            // type. A null element is skipped: with dicType?.type = ..., the
                            // right-hand side, including dicType!!, is not evaluated when dicType
                            // is null.
                            bean.list?.dicTypeList!!.forEach { dicType ->
                                dicType?.type = dicType!!.showType
                            }
                        }
                    }
                    // The same bean instance, changed in place, is passed on; map does not copy
                    // it.
                    bean
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<IndexTabBean>() {
                    override fun onNext(value: IndexTabBean) {
                        mView.dismissProgressDialog()
                        mView.showIndexTab(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.indexFail()
                    }

                    override fun onComplete() {
                    }

                })
        )
    }

    /**
     * IsSearch is sent as the second field of IndexTypeRequest next to typeId. The single
     * IndexTypeBean goes to showTypeIndex, and a failure reuses indexFail.
     */
    override fun getTypeMore(typeId: String?, IsSearch: String) {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .getTypeMore(IndexTypeRequest(typeId, IsSearch))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<IndexTypeBean>() {
                    override fun onNext(value: IndexTypeBean) {
                        mView.dismissProgressDialog()
                        mView.showTypeIndex(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.indexFail()
                    }

                    override fun onComplete() {
                    }

                })
        )
    }

    /**
     * Uses MsgApi rather than the bookstore APIs and never touches the dialog. A failure is turned
     * into emptyList(), so onNoticeResult is the only callback the view needs. An empty list looks
     * the same whether the server returned none or the call failed.
     */
    override fun getNoticeList(pageType: String) {
        disposables.add(RetrofitUtil.getInstance().getProxy(MsgApi::class.java)
                .getNoticeList(NoticeRequest(pageType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<MsgModel>>() {
                    override fun onNext(list: List<MsgModel>) {
                        mView.onNoticeResult(list)
                    }

                    override fun onError(e: Throwable) {
                        val list: List<MsgModel> = emptyList()
                        mView.onNoticeResult(list)
                    }

                    override fun onComplete() {
                    }
                })
        )


    }

    /**
     * Only a result reaches the view. On failure onError does nothing, so onLastReadResult simply
     * never fires, and no toast or dialog change happens.
     */
    override fun getLastRead() {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .getLastRead()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<LastReadBean>() {
                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(bean: LastReadBean) {
                        mView.onLastReadResult(bean)
                    }
                })
        )
    }


    /**
     * Reads synchronously from SPUtils on the calling thread and hands the parsed list straight to
     * the view; no request is made.
     */
    override fun getSearchHistory() {
        mView.showSearchHistory(getHistoryList(CommonConstants.SEARCH_HISTORY))
    }

    /**
     * Moves key to the front of the stored history, drops an older copy of it, and trims the list
     * to SEARCH_HISTORY_MAX. For example, with "a,b,c," stored and key b, the list reads as
     * [a,b,c], becomes [a,c] after removal and [b,a,c] after insertion. "b,a,c," is written back,
     * with every entry, the last included, followed by a comma.
     */
    override fun saveSearchHistory(key: String) {
        if (TextUtils.isEmpty(key))
            return

        val historyList = getHistoryList(CommonConstants.SEARCH_HISTORY)

        // With no stored entries, the list steps are skipped and key plus a trailing comma is
        // written directly, matching the format the other branch builds.
        if (historyList.size > 0) {
            removeHistory(historyList, key)
            historyList.add(0, key)
            // One removal is enough because the list grows by at most one here: if key was found,
            // the removal and insertion cancel out. This holds as long as the stored list never
            // already exceeds the maximum.
            if (historyList.size > CommonConstants.SEARCH_HISTORY_MAX) {
                historyList.removeAt(historyList.size - 1)
            }

            // Rebuilds the whole string from the list. getHistoryList's dropLastWhile later
            // discards the empty piece that the final comma leaves after split.
            val builder = StringBuilder()
            for (i in historyList.indices) {
                builder.append(historyList[i] + ",")
            }
            SPUtils.putString(CommonConstants.SEARCH_HISTORY, builder.toString())
        } else {
            SPUtils.putString(CommonConstants.SEARCH_HISTORY, key + ",")
        }
        // refreshHistory is called after the write so the view can re-read the new order. An empty
        // key returns earlier and never reaches this call.
        mView.refreshHistory()
    }

    override fun removeAllSearchHistory() {
        // Writes an empty string instead of deleting the entry. getHistoryList treats this the
        // same as a missing value and returns an empty list.
        SPUtils.putString(CommonConstants.SEARCH_HISTORY, "")
        mView.refreshHistory()
    }

    /**
     * Splits on commas and drops trailing empty pieces, so "a,b," yields [a, b]. A null or empty
     * stored value yields a new empty list. Both branches return a fresh mutable ArrayList, which
     * saveSearchHistory edits in place.
     */
    private fun getHistoryList(type: String): ArrayList<String> {
        val historyStr = SPUtils.getString(type)

        return if (historyStr != null && "" != historyStr) {
            val list = historyStr.split((",").toRegex()).dropLastWhile { it.isEmpty() }
            ArrayList(list)
        } else {
            ArrayList()
        }
    }

    /**
     * Removes only the first entry equal to key and then breaks. The loop therefore never reads an
     * index that removeAt has shifted or made out of range. saveSearchHistory keeps entries
     * unique, so one removal covers the stored list.
     */
    private fun removeHistory(historyList: MutableList<String>, key: String) {
        val count = historyList.size
        for (i in 0..count - 1) {
            if (key == historyList[i]) {
                historyList.removeAt(i)
                break
            }
        }
    }

    /**
     * Reports both outcomes through onCustomizedList, with a status inside the model, so the view
     * can branch on code alone. A success is stamped code 0 and msg success. An ApiException
     * copies the server's code and msg. Any other throwable becomes code 1 with msg error.
     */
    override fun getCustomizedList() {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .getCustomizedList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<CustomizedListModel>() {
                    override fun onNext(t: CustomizedListModel) {
                        // Overwrites code and msg on the received model before delivery, so any
                        // status values the response carried are replaced.
                        t.code = 0
                        t.msg = "success"
                        if (this@BookStorePresenter.mView != null) {
                            this@BookStorePresenter.mView.onCustomizedList(t)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // A new empty model carries the failure, so the view gets no list data on
                        // this path, only code and msg.
                        val model = CustomizedListModel()
                        if (e is ApiException) {
                            model.code = e.code
                            model.msg = e.msg
                        } else {
                            model.code = 1
                            model.msg = "error"
                        }
                        if (this@BookStorePresenter.mView != null) {
                            this@BookStorePresenter.mView.onCustomizedList(model)
                        }
                    }

                    override fun onComplete() {
                    }
                })
        )
    }

    /**
     * param is sent as given. A failure is delivered as emptyList() through the same
     * onSaveCustomizedList callback, so an empty list means either that the server returned none
     * or that the call failed.
     */
    override fun saveCustomizedList(param: CustomizedParam) {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .saveCustomizedList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<CustomizedNovalListModel>>() {
                    override fun onNext(t: List<CustomizedNovalListModel>) {
                        if (this@BookStorePresenter.mView != null) {
                            this@BookStorePresenter.mView.onSaveCustomizedList(t)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (this@BookStorePresenter.mView != null) {
                            this@BookStorePresenter.mView.onSaveCustomizedList(emptyList())
                        }
                    }

                    override fun onComplete() {
                    }
                })
        )
    }

    /**
     * The response string is ignored. The view gets a fixed success or failure message string in
     * onSaveCustomizedNovalList and nothing else.
     */
    override fun saveCustomizedNovalList(param: CustomizedNovalParam) {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .saveCustomizedNovalList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(t: String) {
                        if (this@BookStorePresenter.mView != null) {
                            this@BookStorePresenter.mView.onSaveCustomizedNovalList("加入书架成功")
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (this@BookStorePresenter.mView != null) {
                            this@BookStorePresenter.mView.onSaveCustomizedNovalList("加入书架失败")
                        }
                    }

                    override fun onComplete() {
                    }

                })
        )
    }

    /**
     * Id is set as the named id field of BaseRequest. The single BookListDetailsBean goes to
     * BookListDetails, while failures reuse searchHotFail, the same callback searchHot uses.
     */
    override fun getBookListDetails(Id: String) {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .getBookListDetails(BaseRequest(id = Id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<BookListDetailsBean>() {
                    override fun onNext(value: BookListDetailsBean) {
                        mView.dismissProgressDialog()
                        mView.BookListDetails(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.searchHotFail()
                    }

                    override fun onComplete() {
                    }

                })
        )
    }

    /**
     * Sends only novelId, as a named field of ChapterDetailRequest. The response is not read, and
     * both outcomes just dismiss the progress dialog.
     */
    override fun ShareStat(novelId: String) {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .shareStat(ChapterDetailRequest(novelId = novelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(value: String) {
                        mView.dismissProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                    }

                    override fun onComplete() {
                    }
                })
        )
    }

    /**
     * Success passes the raw string to mView.IsDisplay without dismissing any dialog. Failure
     * dismisses it and shows the server's own message for an ApiException, or a generic
     * server-error toast for any other throwable.
     */
    override fun IsDisplay() {
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .isDisplay()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {

                    override fun onNext(value: String) {
                        mView.IsDisplay(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        if (e is ApiException) {
                            mView.showToast(e.msg)
                        } else {
                            mView.showToast("服务端异常")
                        }
                    }

                    override fun onComplete() {
                    }

                })
        )
    }


    /**
     * Opens a dialog and sends param unchanged. Success hands the BatchUnlockInfoBean to
     * showDiscountInfo. Failure shows the same toast text that accountInfo uses.
     */
    override fun getBatchUnlockInfo(param: ReadRecordRequest) {
        mView.showProgressDialog("")
        disposables.add(
                RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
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

    /**
     * Does not touch the dialog. A status result goes to showGiftBooksStatus, and failures are
     * only printed, so the view hears nothing.
     */
    override fun getGiftBooksStatus() {
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .getGiftBooksStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<GiftBooksStatusBean>() {

                    override fun onNext(value: GiftBooksStatusBean) {
                        mView.showGiftBooksStatus(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {
                    }

                })
        )
    }

    /**
     * time is wrapped in ReadTimeRequest. Results arrive typed as CustomizedNovalParam items and
     * go to showJustLookingBean. Failures are only printed and leave the view unchanged.
     */
    override fun getJustLooking(time: Int) {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .getJustLooking(ReadTimeRequest(time))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<CustomizedNovalParam>>() {
                    override fun onNext(value: List<CustomizedNovalParam>) {
                        mView.showJustLookingBean(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {
                    }

                })
        )
    }

    /**
     * The ids list is wrapped in PopUpWindowRequest as passed. The single PopUpWindowBean goes to
     * showPopUpWindow, and failures call indexFail.
     */
    override fun getPopUpWindows(ids: ArrayList<String>) {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .getPopUpWindows(PopUpWindowRequest(ids))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<PopUpWindowBean>() {
                    override fun onNext(value: PopUpWindowBean) {
                        mView.dismissProgressDialog()
                        mView.showPopUpWindow(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.indexFail()
                    }

                    override fun onComplete() {
                    }

                })
        )
    }

    /**
     * Takes no arguments. The full ArrayList of book lists goes to showAllBookList, and failures
     * call indexFail after the dialog is dismissed.
     */
    override fun getAllBookList() {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .getAllBookList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<ArrayList<BookListDetailsBean>>() {
                    override fun onNext(value: ArrayList<BookListDetailsBean>) {
                        mView.dismissProgressDialog()
                        mView.showAllBookList(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.indexFail()
                    }

                    override fun onComplete() {
                    }

                })
        )
    }

    override fun isUnlock(novelId: String?, sectionNo: String?) {

    }

    override fun purchaseVip(exchangeType: String?, typeId: String?) {

    }
}
