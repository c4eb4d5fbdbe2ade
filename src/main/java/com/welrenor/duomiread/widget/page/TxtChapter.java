/*
 * Holds one chapter as plain public fields: book and chapter ids, title, both prices, and whether
 * it can be read.
 */
package com.welrenor.duomiread.widget.page;

/**
 * 阅读器里的一章：书id、章节id、标题、价格（书币/书豆）和是否已购买
 */
public class TxtChapter {
    public String bookId;
    public String id;
    public String title;
    public int payMoney;
    public int bookBeans;
    /** true: 已购买或免费 */
    public boolean status;

    public String getTitle() {
        return title;
    }

    public boolean isStatus() {
        return status;
    }
}
