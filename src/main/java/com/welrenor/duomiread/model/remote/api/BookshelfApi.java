/*
 * Retrofit endpoint declarations for the user's bookshelf, shelf updates and daily sign-in. Each
 * method returns an RxJava Observable that sends a POST when subscribed, with any request object
 * as the serialized body.
 */
package com.welrenor.duomiread.model.remote.api;

import com.welrenor.duomiread.model.bean.AddShelvesBean;
import com.welrenor.duomiread.model.bean.NovelDetRequest;
import com.welrenor.duomiread.model.bean.NovelIdRequest;
import com.welrenor.duomiread.model.bean.ShelfListBean;
import com.welrenor.duomiread.model.bean.ShelfListRequest;
import com.welrenor.duomiread.model.bean.ShelfRemoveRequest;
import com.welrenor.duomiread.model.bean.SignBean;
import com.welrenor.duomiread.model.bean.SignResultBean;
import com.welrenor.duomiread.model.bean.UpdateShelfRequest;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BookshelfApi {

    /**
     * 获取书架列表
     */
    @POST("api/Shelves/ShelvesList")
    Observable<ShelfListBean> shelvesList(@Body ShelfListRequest shelfListRequest);
    /**
     * Uses the same path as shelvesList, but the response body is decoded as a bare list of
     * records instead of a ShelfListBean. It therefore decodes only when the server answers this
     * request with an array.
     */
    @POST("api/Shelves/ShelvesList")
    Observable<List<ShelfListBean.Record>> readHistoryList(@Body ShelfListRequest shelfListRequest);

    /**
     * 移出书架
     */
    @POST("api/Shelves/ShelvesDel")
    Observable<String> shelvesDel(@Body ShelfRemoveRequest shelfRemoveRequest);

    /**
     * 更新书籍最新章节
     */
    @POST("api/Shelves/ShelvesListNovelUpdate")
    Observable<String> shelvesListNovelUpdate(@Body NovelDetRequest novelDetRequest);

    /**
     * 获取签到信息
     */
    @POST("api/NewSign/GetSignGrade")
    Observable<SignBean> getSignGrade();

    /**
     * 签到
     */
    @POST("api/NewSign/SignPrize")
    Observable<List<SignResultBean>> signPrize();

    /**
     * The body carries only a novel id wrapper, and the result comes back as an AddShelvesBean
     * rather than a plain string.
     */
    @POST("api/Shelves/addshelves")
    Observable<AddShelvesBean> addShelves(@Body NovelIdRequest novelIdRequest);

    @POST("api/Shelves/UpdateTime")
    Observable<String> updateShelf(@Body UpdateShelfRequest updateShelfRequest);
}
