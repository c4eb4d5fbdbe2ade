package com.zennorex.appbase.view.banner.loopLayout.listener;

import com.zennorex.appbase.view.banner.loopLayout.bean.BannerInfo;

import java.util.ArrayList;

/**
 * A tap on a LoopLayout page: the page's index in the banner list, and the list.
 */
public interface OnBannerItemClickListener {
    void onBannerClick(int index, ArrayList<BannerInfo<Object>> banner);
}
