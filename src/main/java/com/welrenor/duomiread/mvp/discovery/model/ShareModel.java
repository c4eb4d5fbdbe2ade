package com.welrenor.duomiread.mvp.discovery.model;

/**
 * What an activity shares: the page link with its title and description.
 */
public class ShareModel {
    private String link;
    private String title;
    private String des;

    public ShareModel(String link, String title, String des) {
        this.link = link;
        this.title = title;
        this.des = des;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }
}
