/*
 * Holds the prize-table response read by WheelActivity.onLotteryList: status code and message,
 * seconds until the next draw, and prize levels. Each Level1Bean is one wheel slot, and its nested
 * Level2Bean entries are the prizes of that level. The nested types are non-static inner classes,
 * so every instance keeps a reference to an enclosing object.
 */
package com.welrenor.duomiread.mvp.discovery.model;

import java.util.List;

public class LotteryDataModel {

    /**
     * Seconds left before a draw is allowed; a positive value starts the countdown and zero or
     * less enables the start button.
     */
    public int NextLotterySeconds;

    public int code;

    /**
     * One entry per wheel slot; the Grade values must run 1..size with no duplicates, because
     * WheelActivity indexes its arrays by Grade - 1.
     */
    public List<Level1Bean> LotteryPrizesList;
    public String msg;

    public int getNextLotterySeconds() {
        return NextLotterySeconds;
    }

    public void setNextLotterySeconds(int NextLotterySeconds) {
        this.NextLotterySeconds = NextLotterySeconds;
    }

    public List<Level1Bean> getLotteryPrizesList() {
        return LotteryPrizesList;
    }

    public void setLotteryPrizesList(List<Level1Bean> LotteryPrizesList) {
        this.LotteryPrizesList = LotteryPrizesList;
    }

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

    public class Level1Bean {
        /**
         * Picks the slot's colour and array position: grade 1 has its own colour, then even and
         * odd grades alternate.
         */
        public int Grade;

        /**
         * WheelActivity reads only the first entry, which must exist, for the slot label and icon.
         */
        public List<Level2Bean> PrizesList;

        public int getGrade() {
            return Grade;
        }

        public void setGrade(int Grade) {
            this.Grade = Grade;
        }

        public List<Level2Bean> getPrizesList() {
            return PrizesList;
        }

        public void setPrizesList(List<Level2Bean> PrizesList) {
            this.PrizesList = PrizesList;
        }

        public class Level2Bean {
            public int Grade;
            public String PrizeMsg;
            /**
             * Kept as a string and parsed with Integer.parseInt, so it must hold digits; 1 to 6
             * choose the slot icon.
             */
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
}
