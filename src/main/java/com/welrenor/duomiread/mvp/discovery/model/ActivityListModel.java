/*
 * Holds the activity-list response: status code and message, a lottery-button flag, active counts
 * and the ActivityModel entries. The fields are public, so the getters and setters are only extra
 * access paths and add no checks.
 */
package com.welrenor.duomiread.mvp.discovery.model;

import java.util.List;

public class ActivityListModel {
    public int code;
    public String msg;
    public int IsShowLotteryButton;
    public int Active;
    public int ActiveTotal;
    public List<ActivityModel> ActivityList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returned as the raw int, unlike the flags in ActivityModel, which its getters turn into
     * booleans.
     */
    public int getIsShowLotteryButton() {
        return IsShowLotteryButton;
    }

    public void setIsShowLotteryButton(int isShowLotteryButton) {
        this.IsShowLotteryButton = isShowLotteryButton;
    }

    public int getActive() {
        return Active;
    }

    public void setActive(int active) {
        this.Active = active;
    }

    public int getActiveTotal() {
        return ActiveTotal;
    }

    public void setActiveTotal(int activeTotal) {
        this.ActiveTotal = activeTotal;
    }

    public List<ActivityModel> getActivityList() {
        return ActivityList;
    }

    public void setActivityList(List<ActivityModel> activityList) {
        this.ActivityList = activityList;
    }
}
