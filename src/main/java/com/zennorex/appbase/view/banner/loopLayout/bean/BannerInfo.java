package com.zennorex.appbase.view.banner.loopLayout.bean;

/**
 * One banner page of a LoopLayout: the data its image is loaded from, and a title.
 */
public class BannerInfo<T> {

    private final T data;
    private final String title;

    public BannerInfo(T data, String title) {
        this.data = data;
        this.title = title;
    }

    public T getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }
}
