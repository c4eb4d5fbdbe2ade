/*
 * Holds the user's account figures as plain get/set pairs with no logic between them. Most numeric
 * fields start at 0 and vipEndTime at an empty string, so a new instance reads as an empty
 * account, while vipImgUrl and mark start null. Nothing here checks ranges or signs, so the values
 * are whatever the code that fills the bean sets.
 */
package com.welrenor.duomiread.model.bean;

/**
 * The user's account: balances (coins, beans, coupons), level, VIP state and read time in minutes.
 */
public class AccountInfoBean {
    /**
     * The fields are boxed Integers, so the 0 start lasts only until a setter runs. A setter given
     * null stores null, so code that unboxes a getter's result must allow for null.
     */
    private Integer bookCoin = 0;
    private Integer bookBean = 0;
    private Integer bookCoupon = 0;
    private Integer level = 0;
    private Integer vipType = 0;
    /**
     * Starts as an empty string rather than null, so it can be shown or compared without a null
     * check until a setter replaces it.
     */
    private String vipEndTime = "";
    /**
     * No default: this stays null until set, unlike the numbers and vipEndTime around it.
     */
    private String vipImgUrl;
    private Integer readTime = 0;
    private Integer fragmentValue = 0;
    private Integer cutValue = 0;
    private Integer activeValue = 0;
    private Integer activeTotal = 0;
    private String mark;

    public Integer getBookCoin() {
        return bookCoin;
    }

    public void setBookCoin(Integer bookCoin) {
        this.bookCoin = bookCoin;
    }

    public Integer getBookBean() {
        return bookBean;
    }

    public void setBookBean(Integer bookBean) {
        this.bookBean = bookBean;
    }

    public Integer getBookCoupon() {
        return bookCoupon;
    }

    public void setBookCoupon(Integer bookCoupon) {
        this.bookCoupon = bookCoupon;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getVipType() {
        return vipType;
    }

    public void setVipType(Integer vipType) {
        this.vipType = vipType;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public String getVipImgUrl() {
        return vipImgUrl;
    }

    public void setVipImgUrl(String vipImgUrl) {
        this.vipImgUrl = vipImgUrl;
    }

    public Integer getReadTime() {
        return readTime;
    }

    public void setReadTime(Integer readTime) {
        this.readTime = readTime;
    }

    public Integer getFragmentValue() {
        return fragmentValue;
    }

    public void setFragmentValue(Integer fragmentValue) {
        this.fragmentValue = fragmentValue;
    }

    public Integer getCutValue() {
        return cutValue;
    }

    public void setCutValue(Integer cutValue) {
        this.cutValue = cutValue;
    }

    public Integer getActiveValue() {
        return activeValue;
    }

    public void setActiveValue(Integer activeValue) {
        this.activeValue = activeValue;
    }

    public Integer getActiveTotal() {
        return activeTotal;
    }

    public void setActiveTotal(Integer activeTotal) {
        this.activeTotal = activeTotal;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
