/*
 * Presents the "mine" area's account, wallet, shelf and welfare screens by turning view requests
 * into server calls and routing each result back to MineContract.View. Every method follows the
 * same path. It optionally shows a progress dialog, gets a Retrofit proxy for UserApi,
 * BookshelfApi or BookstoreApi from RetrofitUtil, runs the request on the IO scheduler and
 * observes on the Android main thread. The resulting DisposableObserver is added to the inherited
 * disposables collection. onComplete is always empty, so all view updates happen in onNext or
 * onError, and any dialog shown before the call is dismissed in one of those two callbacks.
 */
package com.welrenor.duomiread.mvp.mine

import com.welrenor.duomiread.model.remote.ResponseCode
import com.zennorex.appbase.mvp.BasePresenter
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.AddShelvesBean
import com.welrenor.duomiread.model.bean.BaseRequest
import com.welrenor.duomiread.model.bean.BaseResultBean
import com.welrenor.duomiread.model.bean.BaseShareBean
import com.welrenor.duomiread.model.bean.CouponInfoBean
import com.welrenor.duomiread.model.bean.ExchangeNoticeBean
import com.welrenor.duomiread.model.bean.ExchangeRecordBean
import com.welrenor.duomiread.model.bean.GiftBookBean
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.model.bean.NovelIdRequest
import com.welrenor.duomiread.model.bean.ProductsBean
import com.welrenor.duomiread.model.bean.RechargeBean
import com.welrenor.duomiread.model.bean.RechargeRecordBean
import com.welrenor.duomiread.model.bean.RechargeRecordRequest
import com.welrenor.duomiread.model.bean.RechargeRequest
import com.welrenor.duomiread.model.bean.ShelfListBean
import com.welrenor.duomiread.model.bean.ShelfListRequest
import com.welrenor.duomiread.model.bean.ShelfRemoveRequest
import com.welrenor.duomiread.model.bean.ShoppingBean
import com.welrenor.duomiread.model.bean.VipAreaBean
import com.welrenor.duomiread.model.bean.VipProductsBean
import com.welrenor.duomiread.model.bean.WelfareCenterBean
import com.welrenor.duomiread.model.bean.WithdrawLoadBean
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookshelfApi
import com.welrenor.duomiread.model.remote.api.BookstoreApi
import com.welrenor.duomiread.model.remote.api.UserApi
import com.welrenor.duomiread.model.remote.exception.ApiException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

/**
 * Holds only the view reference and the disposables inherited from BasePresenter. Calls are
 * independent, so several requests can be in flight at once and their callbacks reach the view in
 * whatever order the server answers.
 */
class MinePresenter(private val mView: MineContract.View) :
        BasePresenter(), MineContract.Presenter {
    /**
     * Buys the VIP product with the given id, sending RechargeRequest with a null second field.
     * The success string itself is ignored; only its arrival matters.
     */
    override fun purchaseVip(id: Int) {
        mView.showProgressDialog("正在购买，请稍候")
        // The blocking dialog is shown synchronously on the caller's thread before subscription,
        // and both onNext and onError dismiss it, so neither outcome leaves it on screen.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(UserApi::class.java)
                .purchaseVip(RechargeRequest(id, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onComplete() {
                    }

                    override fun onNext(value: String) {
                        mView.dismissProgressDialog()
                        mView.purchaseVipSuccess()
                    }

                    // Errors split three ways: an ApiException with the insufficient-balance code,
                    // any other ApiException whose server message is toasted, and non-API failures
                    // such as network errors, which get a generic timeout toast.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        if (e is ApiException) {
                            // On insufficient balance the view receives getRechargeRecordFail
                            // rather than a toast, so whatever that callback does on the view is
                            // the reaction to a failed purchase for lack of funds.
                            if (e.code == ResponseCode.INSUFFICIENT_BALANCE_CODE)
                                mView.getRechargeRecordFail()
                            else mView.showToast(e.msg)
                        } else {
                            mView.showToast("服务超时，请重试")
                        }
                    }
                }))
    }

    /**
     * Loads the VIP product list without a progress dialog, so the screen stays interactive while
     * it loads.
     */
    override fun getVipProducts() {
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .vipProducts
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<VipProductsBean>() {
                    override fun onNext(value: VipProductsBean) {
                        mView.showVipProducts(value)
                    }

                    override fun onComplete() {
                    }

                    // Any failure, API or network, produces the same fixed toast; the view gets no
                    // separate failure callback here.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.showToast("获取商品信息失败")
                    }

                }))
    }

    /**
     * Fetches one page of recharge history. Time may be null to ask for no time filter, the type
     * slot is always null, and the page size comes from CommonConstants.PAGENUM as a string.
     */
    override fun getRechargeRecord(time: String?, page: String) {
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .getRechargeRecord(RechargeRecordRequest(time, null, page, CommonConstants.PAGENUM))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<RechargeRecordBean>() {
                    override fun onNext(value: RechargeRecordBean) {
                        mView.showRechargeRecord(value)
                    }

                    override fun onComplete() {
                    }

                    // The view's failure hook is called for every error type, and no toast is
                    // shown here.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.getRechargeRecordFail()
                    }

                }))
    }

    /**
     * Same request shape as getRechargeRecord but sent to the shopping endpoint, with a non-null
     * time and an optional type forwarded in the second slot.
     */
    override fun getShopping(time: String, type: Int?, page: String) {
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .getShopping(RechargeRecordRequest(time, type, page, CommonConstants.PAGENUM))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<ShoppingBean>() {
                    override fun onNext(value: ShoppingBean) {
                        mView.showShopping(value)
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.getShoppingFail()
                    }

                }))
    }

    /**
     * Starts a recharge for product id with payment type and recharge type, tied to novelId. The
     * type argument is captured by the observer so the view knows which payment flow produced the
     * RechargeBean.
     */
    override fun recharge(id: Int?, type: Int?, RechargeType: String, novelId: String) {
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .recharge(RechargeRequest(id, type, RechargeType, novelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<RechargeBean>() {
                    // Dismisses the dialog before handing the result on, so a payment screen
                    // opened by showRecharge is not covered by the progress dialog.
                    override fun onNext(value: RechargeBean) {
                        mView.dismissProgressDialog()
                        mView.showRecharge(value, type)
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showToast("充值失败,请重试")
                    }

                }))
    }

    /**
     * Loads recharge products behind a progress dialog with an empty message; both callbacks
     * dismiss it.
     */
    override fun getProducts() {
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .products
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<ProductsBean>() {
                    override fun onNext(value: ProductsBean) {
                        mView.dismissProgressDialog()
                        mView.showProducts(value)
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showToast("获取充值信息失败")
                    }

                }))
    }

    /**
     * Fetches account info silently, with no dialog. The view gets showAccountInfo on success or
     * reLogin when the session is not valid.
     */
    override fun accountInfo() {
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .accountInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<AccountInfoBean>() {
                    override fun onNext(value: AccountInfoBean) {
                        mView.showAccountInfo(value)
                    }

                    override fun onComplete() {
                    }

                    // Only an ApiException carrying UNLOGIN_CODE triggers reLogin. Every other
                    // failure, including network errors, falls through to the generic toast.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        if (e is ApiException && e.code == ResponseCode.UNLOGIN_CODE)
                            mView.reLogin()
                        else
                            mView.showToast("获取账户信息失败")
                    }

                }))
    }

    /**
     * Loads reading history through BookshelfApi, using ShelfListRequest with integer type, page
     * and page size.
     */
    override fun readHistoryList(typeId: Int, page: Int) {
        // PAGENUM is stored as a string, so it is parsed here. A non-numeric value would throw
        // NumberFormatException synchronously in this method, before any request is made.
        disposables.add(RetrofitUtil.getInstance().getProxy(BookshelfApi::class.java)
                .readHistoryList(ShelfListRequest(typeId, page, Integer.parseInt(CommonConstants.PAGENUM)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<MutableList<ShelfListBean.Record>>() {
                    override fun onNext(value: MutableList<ShelfListBean.Record>) {
                        mView.showNewList(value)
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.showNewListFail()
                    }

                }))
    }

    /**
     * Loads withdrawal page data without a dialog. On failure the view receives no callback and no
     * toast, so it keeps whatever it showed before.
     */
    override fun withdrawLoad() {
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .withdrawLoad()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<WithdrawLoadBean>() {
                    override fun onNext(bean: WithdrawLoadBean) {
                        mView.showWithdrawLoad(bean)
                    }

                    override fun onComplete() {
                    }

                    // Only logs the error.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                }))
    }

    /**
     * Loads the list of withdrawal notices for display.
     */
    override fun withdrawMsgs() {
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .withdrawMsgs()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<MutableList<ExchangeNoticeBean>>() {
                    override fun onNext(list: MutableList<ExchangeNoticeBean>) {
                        mView.showWithdrawNotice(list)
                    }

                    override fun onComplete() {
                    }

                    // Dismisses the progress dialog even though this method never shows one, then
                    // logs. The user sees no message on failure.
                    override fun onError(e: Throwable) {
                        mView.dismissProgressDialog()
                        e.printStackTrace()
                    }

                }))
    }

    /**
     * Asks the server to generate a withdrawal code, which is passed as a plain string to
     * showWithdrawCode.
     */
    override fun genWithdrawCode() {

        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .genWithdrawCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(value: String) {
                        mView.showWithdrawCode(value)
                    }

                    override fun onComplete() {
                    }

                    // Same error handling as withdrawMsgs: dismiss any dialog, log, and show
                    // nothing else.
                    override fun onError(e: Throwable) {
                        mView.dismissProgressDialog()
                        e.printStackTrace()
                    }

                }))
    }

    /**
     * Fetches one page of withdrawal records. Time and type are sent as null, leaving only page
     * and page size in the request.
     */
    override fun withdrawRecords(page: String) {
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .withdrawRecords(RechargeRecordRequest(null, null, page, CommonConstants.PAGENUM))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<MutableList<ExchangeRecordBean>>() {
                    override fun onNext(value: MutableList<ExchangeRecordBean>) {
                        mView.showwithdrawRecords(value)
                    }

                    override fun onComplete() {
                    }

                    // Errors dismiss any dialog and are only logged, so an empty or failed page
                    // looks the same to the view.
                    override fun onError(e: Throwable) {
                        mView.dismissProgressDialog()
                        e.printStackTrace()
                    }

                }))
    }

    /**
     * Submits a withdrawal of the item whose id is wrapped in BaseRequest. The returned record is
     * handed to showwithdrawOk.
     */
    override fun withdrawBookbean(id: String) {
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .withdrawBookbean(BaseRequest(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<ExchangeRecordBean>() {
                    override fun onNext(value: ExchangeRecordBean) {
                        mView.dismissProgressDialog()
                        mView.showwithdrawOk(value)
                    }

                    override fun onComplete() {
                    }

                    // Only ApiException messages are toasted. A network failure just dismisses the
                    // dialog and shows nothing, and it is not logged here.
                    override fun onError(e: Throwable) {
                        mView.dismissProgressDialog()
                        if (e is ApiException) {
                            mView.showToast(e.msg)
                        }
                    }

                }))
    }

    /**
     * Loads preference-based recommendations as a list of novels from BookstoreApi behind a
     * progress dialog.
     */
    override fun preferenceRecommend() {
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .preferenceRecommend()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<IndexTabBean.Lists.DicType.Novel>>() {
                    override fun onNext(bean: List<IndexTabBean.Lists.DicType.Novel>) {
                        // Writes the list size to standard output before updating the view; an
                        // empty list still reaches showPreferenceRecommend.
                        println("bean.size " + bean.size)
                        mView.dismissProgressDialog()
                        mView.showPreferenceRecommend(bean)
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                        mView.dismissProgressDialog()
                        if (e is ApiException) {
                            mView.showToast(e.msg)
                        }
                    }

                }))
    }

    /**
     * Claims a gift book identified by sourceId for the given activeType. The named argument sets
     * activeType in BaseRequest and leaves its other optional fields at their defaults.
     */
    override fun getGiftBook(sourceId: String, activeType: String) {
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .getGiftBook(BaseRequest(sourceId, activeType = activeType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<GiftBookBean>() {
                    override fun onNext(value: GiftBookBean) {
                        mView.dismissProgressDialog()
                        mView.showGiftBook(value)
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                        mView.dismissProgressDialog()
                        if (e is ApiException) {
                            mView.showToast(e.msg)
                        }
                    }

                }))
    }

    /**
     * Reports a share action with activeType "1" and nothing else set. Every callback is empty, so
     * success and failure both leave the view untouched.
     */
    override fun shareActive() {
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .shareActive(BaseRequest(activeType = "1"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(value: String) {
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                    }

                }))
    }

    /**
     * Claims a book received through a share, sending both sourceId and novelId. The view gets a
     * BaseShareBean, or a toast for ApiException only.
     */
    override fun getSharedGiftBook(sourceId: String, novelId: String) {
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .getSharedGiftBook(BaseRequest(sourceId, novelId = novelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<BaseShareBean>() {
                    override fun onNext(value: BaseShareBean) {
                        mView.dismissProgressDialog()
                        mView.showSharedGiftBook(value)
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                        mView.dismissProgressDialog()
                        if (e is ApiException) {
                            mView.showToast(e.msg)
                        }
                    }

                }))
    }

    /**
     * Asks whether withdrawal is open and reuses showWithdrawCode to deliver the isOpen value.
     * That view method therefore receives either a generated code from genWithdrawCode or this
     * flag, depending on which request produced it.
     */
    override fun withdrawInfo() {
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .withdrawInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<BaseResultBean>() {
                    override fun onNext(value: BaseResultBean) {
                        mView.dismissProgressDialog()
                        // Passes only isOpen onward; the rest of BaseResultBean is dropped.
                        mView.showWithdrawCode(value.isOpen)
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                        mView.dismissProgressDialog()
                        if (e is ApiException) {
                            mView.showToast(e.msg)
                        }
                    }

                }))
    }

    /**
     * Adds a novel to the bookshelf behind a progress dialog. A null novelId is still wrapped and
     * sent.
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
                        mView.showToast("添加书架成功")
                        // After the success toast, the view's purchaseVipSuccess callback is
                        // reused to signal that the shelf addition went through.
                        mView.purchaseVipSuccess()
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showToast("添加书架失败，请重试")
                    }

                }))
    }

    /**
     * Removes the given shelf records by sending their recordIds as one comma-separated string
     * together with type.
     */
    override fun shelvesDel(data: MutableList<ShelfListBean.Record>, type: String) {
        // Example: records with ids 12 and 7 build "12,7," here, and the trim below turns it into
        // "12,7". An empty list leaves the buffer empty, and that empty string is what gets sent.
        var buffer: StringBuffer = StringBuffer()
        data.forEach {
            buffer.append(it.recordId)
            buffer.append(",")
        }

        // The last character, the trailing comma, is removed only when the buffer holds more than
        // one character, so a lone "," from a single empty recordId would be sent unchanged.
        if (buffer.length > 1) {
            buffer.deleteCharAt(buffer.length - 1)
        }

        // No progress dialog is shown for deletion; feedback comes from the callbacks below.
        disposables.add(RetrofitUtil.getInstance().getProxy(BookshelfApi::class.java)
                .shelvesDel(ShelfRemoveRequest(buffer.toString(), type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    // The server's reply string is toasted directly. Then getRechargeRecordFail is
                    // called on the view, the same callback purchaseVip uses for insufficient
                    // balance.
                    override fun onNext(value: String) {
                        mView.showToast(value)
                        mView.getRechargeRecordFail()
                    }

                    override fun onComplete() {
                    }

                    // Shows the throwable's own message, which may be null for some exceptions,
                    // instead of a fixed text.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.showToast(e.message)
                    }

                }))
    }

    /**
     * Loads the VIP area configuration list silently. Errors toast the throwable's message.
     */
    override fun getVipAreaSettings() {
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .vipAreaSettings
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<MutableList<VipAreaBean>>() {
                    override fun onNext(bean: MutableList<VipAreaBean>) {
                        mView.showVipAreaSettings(bean)
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.showToast(e.message)
                    }

                }))
    }

    /**
     * Loads the welfare center data behind a progress dialog.
     */
    override fun getWelfareCenter() {
        mView.showProgressDialog("")

        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .welfareCenter
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<WelfareCenterBean>() {
                    override fun onNext(bean: WelfareCenterBean) {
                        mView.dismissProgressDialog()
                        mView.showWelfareCenter(bean)
                    }

                    override fun onComplete() {
                    }

                    // The dialog is dismissed first, so it never stays up when the request fails.
                    override fun onError(e: Throwable) {
                        mView.dismissProgressDialog()
                        e.printStackTrace()
                        // The ApiException branch is empty, so server-reported errors show no
                        // toast here, and only non-API failures get the timeout message.
                        if (e is ApiException) {

                        } else
                            mView.showToast("服务超时，请重试")
                        // This call sits outside the if/else, so getDataFail("") runs for every
                        // error type after any toast.
                        mView.getDataFail("")
                    }

                }))
    }

    /**
     * Fetches a string result for the user's read book beans and hands it to postSucceed.
     */
    override fun getUserReadBookBeans() {
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .userReadBookBeans
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(bean: String) {
                        mView.dismissProgressDialog()
                        mView.postSucceed(bean)
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                        mView.dismissProgressDialog()
                        e.printStackTrace()
                        // Unlike getWelfareCenter, server errors toast their own message here. The
                        // timeout text covers everything else, and getDataFail("") follows in both
                        // cases.
                        if (e is ApiException) {
                            mView.showToast(e.msg)
                        } else
                            mView.showToast("服务超时，请重试")
                        mView.getDataFail("")
                    }

                }))
    }

    /**
     * Loads the user's book certificate or coupon info silently and shows it via showMyBookCert.
     * Any error is reported through getShoppingFail.
     */
    override fun getMyBookCert() {
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .myBookCert
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<CouponInfoBean>() {
                    override fun onNext(bean: CouponInfoBean) {
                        mView.showMyBookCert(bean)
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.getShoppingFail()
                    }

                }))
    }

    /**
     * Uses the certificate and feeds the CouponInfoBean that comes back into the same
     * showMyBookCert and getShoppingFail callbacks as getMyBookCert. The view cannot tell from the
     * callback alone which of the two requests produced the result.
     */
    override fun consumeMyBookCert() {
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .consumeMyBookCert()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<CouponInfoBean>() {
                    override fun onNext(bean: CouponInfoBean) {
                        mView.showMyBookCert(bean)
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.getShoppingFail()
                    }

                }))
    }
}
