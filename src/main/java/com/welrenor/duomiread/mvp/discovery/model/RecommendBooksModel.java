/*
 * Holds a recommended book's name, record id and novel id; ActivityModel carries one in
 * mRecommendBooksModel.
 */
package com.welrenor.duomiread.mvp.discovery.model;

public class RecommendBooksModel {

    public String NovelName;
    public int Id;
    public int NovelId;

    public String getNovelName() {
        return NovelName;
    }

    public void setNovelName(String NovelName) {
        this.NovelName = NovelName;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getNovelId() {
        return NovelId;
    }

    public void setNovelId(int NovelId) {
        this.NovelId = NovelId;
    }
}
