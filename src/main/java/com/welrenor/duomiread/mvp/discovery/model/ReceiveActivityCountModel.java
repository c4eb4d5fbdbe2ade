package com.welrenor.duomiread.mvp.discovery.model;

/**
 * Answer of activityCanReceivePrize (the activities whose prize can be received). The client
 * reads none of its content.
 */
public class ReceiveActivityCountModel {
}
