package com.welrenor.duomiread.mvp.discovery;

import android.view.View;
import android.widget.FrameLayout;

import com.zennorex.appbase.base.BaseActivity;
import com.zennorex.appbase.mvp.MvpPresenter;

/**
 * The activity centre: a screen that shows DiscoveryFragmentJava, which only this screen hosts.
 */
public class DiscoveryActivity extends BaseActivity {

    @Override
    public int setViewId() {
        // The screen is a single container made in initData.
        return 0;
    }

    @Override
    protected MvpPresenter getPresenter() {
        return null;
    }

    @Override
    public void initData() {
        super.initData();
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        DiscoveryFragmentJava fragment = (DiscoveryFragmentJava) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment == null) {
            fragment = new DiscoveryFragmentJava();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
        // The fragment shows its view only once it is told that it is visible, a restored one too.
        fragment.setUserVisibleHint(true);
    }
}
