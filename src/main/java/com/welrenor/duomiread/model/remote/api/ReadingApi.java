/*
 * Retrofit declarations for the reader: loading chapter content, recording reading progress and
 * start and end times, and fetching the available typefaces, all as POST requests.
 */
package com.welrenor.duomiread.model.remote.api;

import com.welrenor.duomiread.model.bean.ChapterDetailRequest;
import com.welrenor.duomiread.model.bean.ChapterInfoBean;
import com.welrenor.duomiread.model.bean.ReadRecordRequest;
import com.welrenor.duomiread.model.bean.ReadTimeRequest;
import com.welrenor.duomiread.model.bean.TypefaceBean;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Only loadChapter returns a Single, so it emits exactly one ChapterInfoBean or an error. The
 * other methods return Observables like the rest of the API interfaces.
 */
public interface ReadingApi {

    /**
     * 加载章节
     */
    @POST("api/Novel/GetDetail")
    Single<ChapterInfoBean> loadChapter(@Body ChapterDetailRequest request);

    /**
     * 记录阅读状态
     */
    @POST("api/Novel/ReadRecord")
    Observable<String> readRecord(@Body ReadRecordRequest readBeanRequest);

    /**
     * 更新阅读开始阅读和结束时间
     */
    @POST("api/Novel/UpdateStartEndReadTime")
    Observable<String> updateStartEndReadTime(@Body ReadTimeRequest request);

    /**
     * 获取字体
     */
    @POST("api/VersionInfo/GetLanguage")
    Observable<List<TypefaceBean>> getTypeface();

}
