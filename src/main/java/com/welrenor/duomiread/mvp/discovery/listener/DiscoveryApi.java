/*
 * Retrofit declaration of the activity endpoints. Every method is a POST that returns an RxJava
 * Observable of the parsed response. Only receiverActivity and receiveAwards send a request body,
 * built from their params objects.
 */
package com.welrenor.duomiread.mvp.discovery.listener;

import com.welrenor.duomiread.model.bean.ReceiverActivityParams;
import com.welrenor.duomiread.model.bean.ReceiverAwardsParams;
import com.welrenor.duomiread.mvp.discovery.model.ActivityListModel;
import com.welrenor.duomiread.mvp.discovery.model.ActivityModel;
import com.welrenor.duomiread.mvp.discovery.model.ReceiveActivityCountModel;
import com.welrenor.duomiread.mvp.discovery.model.ReceiveAwardsModel;
import com.welrenor.duomiread.mvp.discovery.model.RecommendBooksModel;
import com.welrenor.duomiread.mvp.discovery_new.model.ActiveModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DiscoveryApi {
    @POST("api/Activity/ActivityCanReceivePrize")
    Observable<ReceiveActivityCountModel> activityCanReceivePrize();

    /**
     * The answer carries the lottery-button flag, the active counts and the ActivityModel entries.
     */
    @POST("api/Activity/ActivityLoad")
    Observable<ActivityListModel> getDiscoveryList();

    @POST("api/Activity/RecommendBooks")
    Observable<RecommendBooksModel> recommendBook();

    @POST("api/Activity/ReceiveActivity")
    Observable<ActivityModel> receiverActivity(@Body ReceiverActivityParams params);

    @POST("api/Activity/ReceiveAwards")
    Observable<ReceiveAwardsModel> receiveAwards(@Body ReceiverAwardsParams params);

    /**
     * Returns a bare list of ActiveModel instead of a single response object.
     */
    @POST("api/Activity/ActivityContent")
    Observable<List<ActiveModel>> getActiveContent();

}
