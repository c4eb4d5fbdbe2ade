/*
 * Describes one catalogue chapter, either filled through the full constructor or left empty by the
 * no-arg one. Only a few fields can be read or changed afterwards.
 */
package com.welrenor.duomiread.model.bean;

/**
 * One entry of a book's catalogue. novelTitleId is the chapter id the server takes as the section
 * number; purchaseState false means the chapter is locked.
 */
public class BookChapterBean {
    private String link;
    private String titleName;
    private String novelTitleId;
    private boolean purchaseState;
    private boolean unreadble;
    private int payMoney;
    private int bookBeans;
    private String novelId;
    private long start;
    private long end;

    /**
     * Leaves every field null, false or 0, so a chapter built this way counts as locked until
     * setPurchaseState(true) is called.
     */
    public BookChapterBean() {
    }

    /**
     * The parameters come in a different order from the fields: novelTitleId first, then
     * titleName, then link. Callers must pass them in this order.
     */
    public BookChapterBean(String novelTitleId, String titleName, String link, boolean purchaseState, boolean unreadble,
                           int payMoney, int bookBeans, String novelId, long start, long end) {
        this.link = link;
        this.titleName = titleName;
        this.novelTitleId = novelTitleId;
        this.purchaseState = purchaseState;
        this.unreadble = unreadble;
        this.payMoney = payMoney;
        this.bookBeans = bookBeans;
        this.novelId = novelId;
        this.start = start;
        this.end = end;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getNovelTitleId() {
        return novelTitleId;
    }

    public boolean getPurchaseState() {
        return purchaseState;
    }

    /**
     * Returns the same field as getPurchaseState; both spellings read one value.
     */
    public boolean isPurchaseState() {
        return purchaseState;
    }

    public void setPurchaseState(boolean purchaseState) {
        this.purchaseState = purchaseState;
    }

    public int getPayMoney() {
        return payMoney;
    }

    public int getBookBeans() {
        return bookBeans;
    }

    public String getNovelId() {
        return novelId;
    }

    public void setNovelId(String novelId) {
        this.novelId = novelId;
    }
}
