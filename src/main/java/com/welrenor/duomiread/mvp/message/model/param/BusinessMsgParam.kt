package com.welrenor.duomiread.mvp.message.model.param

/**
 * 消息参数模型
 * */
data class BusinessMsgParam(
		var MsgId: String? = ""
)
