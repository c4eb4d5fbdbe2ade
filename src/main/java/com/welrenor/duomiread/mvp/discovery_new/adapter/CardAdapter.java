/*
 * Contract for card pagers: base elevation, the card at a position, card count, shared factor.
 */
package com.welrenor.duomiread.mvp.discovery_new.adapter;

import android.support.v7.widget.CardView;

/**
 * 卡片适配器
 */
public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
