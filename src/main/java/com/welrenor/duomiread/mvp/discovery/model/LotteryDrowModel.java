/*
 * Holds the draw response read by WheelActivity.onLotteryDraw: status code and message, the won
 * grade, the prizes awarded and the wait until the next draw.
 */
package com.welrenor.duomiread.mvp.discovery.model;

import java.util.List;

public class LotteryDrowModel {

    /**
     * Restarts the countdown after a successful draw.
     */
    public int NextLotterySeconds;
    /**
     * Mapped to a wheel position: grade 1 stays 1, and any higher grade g becomes slot count + 2 -
     * g.
     */
    public int Grade;

    /**
     * Each PrizeMsg is joined with CRLF into the toast text shown when the spin ends.
     */
    public List<Level2Bean> PrizeList;
    public int code;
    public String msg;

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

    public int getNextLotterySeconds() {
        return NextLotterySeconds;
    }

    public void setNextLotterySeconds(int NextLotterySeconds) {
        this.NextLotterySeconds = NextLotterySeconds;
    }

    public int getGrade() {
        return Grade;
    }

    public void setGrade(int Grade) {
        this.Grade = Grade;
    }

    public List<Level2Bean> getPrizeList() {
        return PrizeList;
    }

    public void setPrizeList(List<Level2Bean> PrizeList) {
        this.PrizeList = PrizeList;
    }

    /**
     * Same fields as LotteryDataModel's Level2Bean but a separate type, and a non-static inner
     * class tied to its enclosing object.
     */
    public class Level2Bean {
        public int Grade;
        public String PrizeMsg;
        public String PrizeType;
        public String PrizeNumber;

        public int getGrade() {
            return Grade;
        }

        public void setGrade(int Grade) {
            this.Grade = Grade;
        }

        public String getPrizeMsg() {
            return PrizeMsg;
        }

        public void setPrizeMsg(String PrizeMsg) {
            this.PrizeMsg = PrizeMsg;
        }

        public String getPrizeType() {
            return PrizeType;
        }

        public void setPrizeType(String PrizeType) {
            this.PrizeType = PrizeType;
        }

        public String getPrizeNumber() {
            return PrizeNumber;
        }

        public void setPrizeNumber(String PrizeNumber) {
            this.PrizeNumber = PrizeNumber;
        }
    }
}
