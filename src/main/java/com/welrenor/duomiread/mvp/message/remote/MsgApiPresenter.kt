/*
 * Runs the message requests for one view. Each method wraps msgId in BusinessMsgParam and calls
 * the matching MsgApi endpoint through RetrofitUtil. The request runs on the IO scheduler, and its
 * outcome is delivered on the Android main thread to the paired View callback. Failures never
 * reach the view as errors: list requests report an empty list, and mark-read requests report
 * false.
 */
package com.welrenor.duomiread.mvp.message.remote

import com.zennorex.appbase.mvp.BasePresenter
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.mvp.message.listener.MsgApi
import com.welrenor.duomiread.mvp.message.model.MsgModel
import com.welrenor.duomiread.mvp.message.model.param.BusinessMsgParam
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class MsgApiPresenter(private var mView: MsgApiListener.View) : BasePresenter(), MsgApiListener.Presenter {

	/**
	 * A failed fetch and an empty inbox both reach onBusinessMsgResult as an empty list, so the
	 * view cannot tell them apart.
	 */
	override fun getBusinessMsgList(msgId: String) {
		// The subscription is held in the inherited disposables collection along with the
		// presenter's other requests.
		disposables.add(
				RetrofitUtil.getInstance().getProxy(MsgApi::class.java)
						.getBusinessMsgList(BusinessMsgParam(msgId))
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribeWith(object : DisposableObserver<List<MsgModel>>() {
							override fun onNext(list: List<MsgModel>) {
								mView?.onBusinessMsgResult(list)
							}

							override fun onError(e: Throwable) {
								mView?.onBusinessMsgResult(emptyList())
							}

							override fun onComplete() {

							}
						})
		)
	}

	override fun readBusinessMsgList(msgId: String) {
		RetrofitUtil.getInstance().getProxy(MsgApi::class.java)
				.readBusinessMsg(BusinessMsgParam(msgId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(object : DisposableObserver<String>() {
					// Any emitted string counts as success; its content is not checked.
					override fun onNext(t: String) {
						mView?.onReadBusinessMsgList(true)
					}

					override fun onError(e: Throwable) {
						mView?.onReadBusinessMsgList(false)
					}

					override fun onComplete() {

					}
				})
	}

	override fun getSystemNewsList(msgId: String) {
		disposables.add(
				RetrofitUtil.getInstance().getProxy(MsgApi::class.java)
						.getSystemNewsList(BusinessMsgParam(msgId))
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribeWith(object : DisposableObserver<List<MsgModel>>() {
							override fun onNext(list: List<MsgModel>) {
								mView?.onSysNewsResult(list)
							}

							override fun onError(e: Throwable) {
								mView?.onSysNewsResult(emptyList())
							}

							override fun onComplete() {

							}
						})
		)
	}

	/**
	 * Follows the same flow as readBusinessMsgList, but reports through onReadSysNewsResult.
	 */
	override fun readSystemNewsList(msgId: String) {
		disposables.add(
				RetrofitUtil.getInstance().getProxy(MsgApi::class.java)
						.readSystemNewsList(BusinessMsgParam(msgId))
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribeWith(object : DisposableObserver<String>() {
							override fun onNext(list: String) {
								mView?.onReadSysNewsResult(true)
							}

							override fun onError(e: Throwable) {
								mView?.onReadSysNewsResult(false)
							}

							override fun onComplete() {

							}
						})
		)
	}

}
