/*
 * Declares the Retrofit endpoints for messages. Each call POSTs its parameter object as the
 * request body and returns an RxJava Observable that carries the server's reply.
 */
package com.welrenor.duomiread.mvp.message.listener

import com.welrenor.duomiread.model.bean.NoticeRequest
import com.welrenor.duomiread.mvp.message.model.MsgModel
import com.welrenor.duomiread.mvp.message.model.param.BusinessMsgParam
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * MsgApiPresenter gets instances through RetrofitUtil's getProxy. Four endpoints share
 * BusinessMsgParam, so its single MsgId picks what is listed or marked read; the home notice list
 * takes NoticeRequest instead.
 */
interface MsgApi {


    /**
     * 业务消息
     * */
    @POST("/api/News/ShowPageNews")
    fun getBusinessMsgList(@Body param: BusinessMsgParam):Observable<List<MsgModel>>

    /**
     * 已读书籍更新消息
     * */
    @POST("/api/News/ReadNews")
    fun readBusinessMsg(@Body param:BusinessMsgParam):Observable<String>


    /**
     * 系统消息
     * */
    @POST("/api/News/SystemNews")
    fun getSystemNewsList(@Body param:BusinessMsgParam):Observable<List<MsgModel>>


    /**
     * 读取系统消息
     * */
    @POST("/api/News/ReadNotices")
    fun readSystemNewsList(@Body param:BusinessMsgParam):Observable<String>


    /**
     * 首页公告查看
     * */
    @POST("/api/News/GetHomeAnnouncement")
    fun getNoticeList(@Body param:NoticeRequest):Observable<List<MsgModel>>

}
