// Replacement for marqueelibrary 1.1 (com.gongwen.marqueen): own code written from its callers;
// turns a data list into the item views a MarqueeView flips through; setData() rebuilds them and
// refreshes the MarqueeView showing them.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {

    protected Context mContext;
    private final List<T> views = new ArrayList<>();
    private final List<E> datas = new ArrayList<>();
    private MarqueeView<T, E> marqueeView;

    public MarqueeFactory(Context context) {
        this.mContext = context;
    }

    public abstract T generateMarqueeItemView(E data);

    public void setData(List<E> datas) {
        this.datas.clear();
        this.views.clear();
        if (datas != null) {
            for (E data : datas) {
                this.datas.add(data);
                this.views.add(generateMarqueeItemView(data));
            }
        }
        if (marqueeView != null) {
            marqueeView.refreshChildViews();
        }
    }

    List<T> getMarqueeViews() {
        return views;
    }

    List<E> getData() {
        return datas;
    }

    void attachedToMarqueeView(MarqueeView<T, E> marqueeView) {
        this.marqueeView = marqueeView;
    }
}
