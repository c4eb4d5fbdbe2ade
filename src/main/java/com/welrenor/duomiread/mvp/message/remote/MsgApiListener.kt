/*
 * Defines the MVP contract for messages. A Presenter starts fetch or mark-read requests by message
 * id, and the View receives each outcome through the callback paired with that request.
 */
package com.welrenor.duomiread.mvp.message.remote

import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.mvp.message.model.MsgModel

interface MsgApiListener {
	interface View : MvpView {
		/**
		 * 系统消息获取,回调
		 * */
		fun onSysNewsResult(list: List<MsgModel>)

		/*回调，是否已将系统消息置为已读*/
		fun onReadSysNewsResult(success: Boolean)

		/**
		 * 业务消息获取,回调
		 * */
		fun onBusinessMsgResult(list: List<MsgModel>)

		/*回调，是否已将书籍消息置为已读*/
		fun onReadBusinessMsgList(success: Boolean)
	}

	/**
	 * Each method returns nothing; its result arrives later on the matching View callback.
	 */
	interface Presenter : MvpPresenter {

		/**
		 * 获取系统消息
		 * */
		fun getSystemNewsList(msgId: String)

		/**
		 * 根据MsgId将系统消息设置已读
		 * */
		fun readSystemNewsList(msgId: String)


		/**
		 * 获取业务消息列表
		 * */
		fun getBusinessMsgList(msgId: String)

		/**
		 * @Desc: 根据MsgId设置已读
		 * */
		fun readBusinessMsgList(msgId: String)
	}
}
