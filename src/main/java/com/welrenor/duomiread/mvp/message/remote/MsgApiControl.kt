/*
 * Gives empty bodies for all four MsgApiListener.View callbacks, so a subclass of this BaseControl
 * overrides only the results it handles.
 */
package com.welrenor.duomiread.mvp.message.remote

import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.base.BaseControl
import com.welrenor.duomiread.mvp.message.model.MsgModel

open class MsgApiControl(view: MvpView) : BaseControl(view), MsgApiListener.View {

	override fun onReadSysNewsResult(success: Boolean) {
	}

	override fun onSysNewsResult(list: List<MsgModel>) {
	}

	override fun onReadBusinessMsgList(success: Boolean) {
	}

	override fun onBusinessMsgResult(list: List<MsgModel>) {
	}
}
