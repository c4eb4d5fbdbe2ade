package com.zennorex.appbase.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zennorex.appbase.intef.BaseViewInterface;
import com.zennorex.appbase.view.empty.EmptyLayout;

/**
 * description:懒加载 fragment 基类
 * The page is getLayoutId() under an EmptyLayout that shows the loading spinner until
 * stopLoadingAnima(). init() and initRecyclerView() run once per created view, when the view exists
 * and the page is visible to the user (at once outside a ViewPager, on first selection inside one).
 * A subclass that returns 0 from getLayoutId builds its own view in onCreateView and has no
 * EmptyLayout.
 */
public abstract class BaseLazyLoadingFragment extends Fragment implements BaseViewInterface {

    private EmptyLayout baseFragmentEmptyLayout;
    private boolean viewCreated;
    private boolean loaded;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.addView(inflater.inflate(layoutId, root, false));
        baseFragmentEmptyLayout = new EmptyLayout(inflater.getContext());
        root.addView(baseFragmentEmptyLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        baseFragmentEmptyLayout.showLoading();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    private void lazyLoad() {
        if (viewCreated && !loaded && getUserVisibleHint()) {
            loaded = true;
            init();
            initRecyclerView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        loaded = false;
        baseFragmentEmptyLayout = null;
    }

    /** The page's view; throws before onCreateView or after onDestroyView. */
    public View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view now");
        }
        return view;
    }

    public EmptyLayout getBaseFragmentEmptyLayout() {
        return baseFragmentEmptyLayout;
    }

    /** Hides the loading spinner and shows the page. */
    public void stopLoadingAnima() {
        if (baseFragmentEmptyLayout != null) {
            baseFragmentEmptyLayout.stopLoading();
        }
    }

    @Override
    public void init() {
    }

    @Override
    public void initRecyclerView() {
    }
}
