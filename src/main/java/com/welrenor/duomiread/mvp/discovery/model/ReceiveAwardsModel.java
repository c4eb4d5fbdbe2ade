package com.welrenor.duomiread.mvp.discovery.model;

import java.util.List;

/**
 * Answer of receiveAwards: the prizes received. code and msg are filled by the client (0 on
 * success, the ApiException's code and message on failure).
 */
public class ReceiveAwardsModel {
    public int code;
    public String msg;
    public List<ActivityPrizeModel> PrizeList;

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

    public List<ActivityPrizeModel> getPrizeList() {
        return PrizeList;
    }
}
