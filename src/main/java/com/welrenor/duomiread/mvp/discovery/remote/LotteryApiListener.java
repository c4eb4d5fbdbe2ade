/*
 * Callback interface for DiscoveryRemote's lottery requests, each reporting success or failure
 * through the model's code.
 */
package com.welrenor.duomiread.mvp.discovery.remote;

import com.welrenor.duomiread.mvp.discovery.model.LotteryDataModel;
import com.welrenor.duomiread.mvp.discovery.model.LotteryDrowModel;

public interface LotteryApiListener {
    void onLotteryDraw(LotteryDrowModel lotteryDataModel);
    void onLotteryList(LotteryDataModel lotteryDataModel);
}
