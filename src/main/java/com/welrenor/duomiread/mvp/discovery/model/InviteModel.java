/*
 * Holds the title, description and link of an invite; ActivityModel carries one as PromotionInfo.
 */
package com.welrenor.duomiread.mvp.discovery.model;

public class InviteModel {
    public  String Title;
    public  String Description;
    public  String Link;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }
}
