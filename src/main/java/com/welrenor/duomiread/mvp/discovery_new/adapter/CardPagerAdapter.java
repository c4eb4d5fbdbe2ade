/*
 * ViewPager adapter that keeps ActiveModel items alongside a list of CardViews of the same length.
 * Pages are inflated on demand and bound to an image loaded with Glide, with a click that hands
 * the item to the listener. The card's slot is filled when a page is created and set back to null
 * when it is destroyed.
 */
package com.welrenor.duomiread.mvp.discovery_new.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welrenor.duomiread.R;
import com.welrenor.duomiread.mvp.discovery_new.model.ActiveModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片适配器实现
 */
public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    private List<ActiveModel> mData;
    private List<CardView> mViews;

    private float mBaseElevation;
    private Context mContext;
    private ItemClickListener listener;

    public CardPagerAdapter(Context context, ItemClickListener listener) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        mContext = context;
        this.listener = listener;
    }

    /**
     * Each item reserves a null slot in mViews, so the mViews.set(position) calls later always
     * have an index and both lists keep the same size.
     */
    public void addCardItem(ActiveModel item) {
        synchronized (mViews) {
            mViews.add(null);
        }
        synchronized (mData) {
            mData.add(item);
        }
    }

    /**
     * After this, getCount returns 0 and getCardViewAt has no valid position.
     */
    public void clean() {
        synchronized (mViews) {
            mViews.clear();
        }
        synchronized (mData) {
            mData.clear();
        }
    }


    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Returns null for positions whose page is not currently instantiated.
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.fragment_adapter_active, container, false);
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // Zero means not yet captured, so the elevation is read from the first inflated card. If
        // the layout's elevation is itself 0, it is read again for the next card.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The null slot marks a destroyed page while its data item stays in place.
        mViews.set(position, null);
    }

    private void bind(ActiveModel item, View view) {
        ImageView imageView = view.findViewById(R.id.image_view);
        Glide.with(mContext).load(item.getUrl()).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler captures the item bound to this page, so the listener receives
                // that model and not a position.
                if (listener != null) {
                    listener.onItemClickListener(item);
                }
            }
        });
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison
        // matches the page to its view.
        return view == object;
    }

    public interface ItemClickListener {
        void onItemClickListener(ActiveModel model);
    }
}
