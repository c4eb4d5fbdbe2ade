/*
 * BookRepository turns this object into JSON with Gson, keeps it in preferences under "coll_book_"
 * plus its _id, and reads it back in getCollBook. Gson maps fields by name, so the field names
 * here are the stored keys: renaming one leaves books saved earlier without that value when they
 * are read back.
 */
package com.welrenor.duomiread.model.bean;

import java.util.List;

/**
 * The reader's local copy of a book: its details, its catalogue and the shelf/read flags.
 */
public class CollBookBean {
    /**
     * Forms the preferences key together with the prefix, so it must be set before the bean is
     * saved. A null id is written under "coll_book_null".
     */
    private String _id;
    private String title;
    private String author;
    private String shortIntro;
    private String cover;
    private int totalMoney;
    private boolean isShelves;
    private boolean purchaseState;
    private boolean isFinish;
    private boolean isLocal;
    private boolean isUpdate;
    private String lastRead;
    /**
     * Null until set. The chapters are saved and restored inside the book's single JSON value, so
     * every save of a book with a long catalogue rewrites the whole catalogue.
     */
    private List<BookChapterBean> bookChapters;

    public CollBookBean() {
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }

    /**
     * The get/set pairs keep the full field name, as in getIsShelves, rather than the usual isX
     * form for booleans.
     */
    public boolean getIsShelves() {
        return isShelves;
    }

    public void setIsShelves(boolean isShelves) {
        this.isShelves = isShelves;
    }

    public boolean getPurchaseState() {
        return purchaseState;
    }

    public void setPurchaseState(boolean purchaseState) {
        this.purchaseState = purchaseState;
    }

    public boolean getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public boolean getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public boolean getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getLastRead() {
        return lastRead;
    }

    public void setLastRead(String lastRead) {
        this.lastRead = lastRead;
    }

    public List<BookChapterBean> getBookChapters() {
        return bookChapters;
    }

    public void setBookChapters(List<BookChapterBean> bookChapters) {
        this.bookChapters = bookChapters;
    }
}
