/*
 * Holds one activity prize: grade, message, type and count. Type and count are ints here, while
 * the lottery Level2Bean types keep them as strings.
 */
package com.welrenor.duomiread.mvp.discovery.model;

public class ActivityPrizeModel {

    public int Grade;
    public String PrizeMsg;
    public int PrizeType;
    public int PrizeNumber;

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

    public int getPrizeType() {
        return PrizeType;
    }

    public void setPrizeType(int PrizeType) {
        this.PrizeType = PrizeType;
    }

    public int getPrizeNumber() {
        return PrizeNumber;
    }

    public void setPrizeNumber(int PrizeNumber) {
        this.PrizeNumber = PrizeNumber;
    }
}
