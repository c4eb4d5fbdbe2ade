/*
 * Callback interface through which DiscoveryRemote broadcasts discovery results; success and
 * failure arrive through the same method.
 */
package com.welrenor.duomiread.mvp.discovery.remote;

import com.welrenor.duomiread.mvp.discovery.model.ActivityListModel;
import com.welrenor.duomiread.mvp.discovery.model.ActivityModel;
import com.welrenor.duomiread.mvp.discovery.model.ReceiveActivityCountModel;
import com.welrenor.duomiread.mvp.discovery.model.ReceiveAwardsModel;
import com.welrenor.duomiread.mvp.discovery.model.RecommendBooksModel;

/**
 * 活动接口回调
 */
public interface DiscoveryApiListener {
    void onReceiveAwards(ReceiveAwardsModel model);

    /**
     * Gets null, not an error model, when the request fails; onRecommendBook behaves the same way.
     */
    void onActivityCanReceivePrize(ReceiveActivityCountModel model);

    void onRecommendBook(RecommendBooksModel model);

    void onReceiveActivity(ActivityModel model);

    void onDiscoveryList(ActivityListModel model);
}
