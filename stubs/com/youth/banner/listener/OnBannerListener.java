// Replacement for Banner 1.4 (com.youth.banner): own code written from its callers;
// told which page was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
