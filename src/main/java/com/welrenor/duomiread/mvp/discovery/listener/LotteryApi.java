/*
 * Retrofit endpoints for the prize wheel: one POST fetches the prize table as LotteryDataModel and
 * the other performs a draw answered as LotteryDrowModel, and neither sends a body.
 */
package com.welrenor.duomiread.mvp.discovery.listener;

import com.welrenor.duomiread.mvp.discovery.model.LotteryDataModel;
import com.welrenor.duomiread.mvp.discovery.model.LotteryDrowModel;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface LotteryApi {
    @POST("api/Lottery/GetAllLotteryPrize")
    Observable<LotteryDataModel> getLotteryList();
    @POST("api/Lottery/GetLottery")
    Observable<LotteryDrowModel> lottery();
}
