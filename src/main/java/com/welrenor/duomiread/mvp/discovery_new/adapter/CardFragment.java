/*
 * Fragment showing a single card. It inflates the card layout, raises the card's maximum elevation
 * to MAX_ELEVATION_FACTOR times its current elevation, rounds the corners to 12, and exposes the
 * card to callers.
 */
package com.welrenor.duomiread.mvp.discovery_new.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenor.duomiread.R;

/**
 * 卡片Fragment
 */
public class CardFragment extends Fragment {
    private CardView mCardView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adapter, container, false);

        mCardView = (CardView) view.findViewById(R.id.cardView);
        mCardView.setMaxCardElevation(mCardView.getCardElevation() * CardAdapter.MAX_ELEVATION_FACTOR);
        mCardView.setRadius(12);

        return view;
    }

    /**
     * Returns null until onCreateView has run.
     */
    public CardView getCardView() {
        return mCardView;
    }
}
