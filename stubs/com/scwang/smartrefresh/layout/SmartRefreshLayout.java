// Replacement for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): own code written from its callers;
// a layout that hosts one content view and a header above it: pulling the content down past the header
// height (or autoRefresh()) refreshes, pulling up or scrolling to the end loads more; finishRefresh() and
// finishLoadMore() close them again.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Pulls are read only through touch interception, with no nested scrolling as the library offers,
 * and no footer view is hosted, so loading more shows nothing but the content's own offset.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private View mHeaderView;
    private RefreshHeader mHeader;
    private View mContentView;
    private boolean mHeaderInitialized;

    private int mOffset;
    private RefreshState mState = RefreshState.None;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mNoMoreData;

    private final int mTouchSlop;
    private float mStartY;
    private float mLastY;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- listeners and state ----

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }

    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    /** Opens the header and tells the refresh listener, as a pull would. */
    public boolean autoRefresh() {
        if (mState != RefreshState.None) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.None) {
                    startRefresh();
                }
            }
        });
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mState != RefreshState.Refreshing) {
            return this;
        }
        setState(RefreshState.RefreshFinish);
        int delay = mHeader != null ? mHeader.onFinish(this, true) : 0;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.None);
                animateOffsetTo(0);
            }
        }, delay);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            setState(RefreshState.None);
            animateOffsetTo(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        // This only blocks further loads until the next refresh clears the flag; the library's
        // footer also switches to a no-more-data display, which has no counterpart here.
        mNoMoreData = true;
        return finishLoadMore();
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
    }

    private void startRefresh() {
        mNoMoreData = false;
        int height = getHeaderHeight();
        if (mHeader != null) {
            mHeader.onReleased(this, height, height);
            mHeader.onStartAnimator(this, height, height);
        }
        setState(RefreshState.Refreshing);
        animateOffsetTo(height);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        mLoadMoreListener.onLoadMore(this);
    }

    private boolean canLoadMore() {
        return mLoadMoreListener != null && !mNoMoreData && mState == RefreshState.None && isEnabled();
    }

    // ---- children ----

    private void setupChildren() {
        if (mContentView != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mHeaderView == null) {
                mHeader = (RefreshHeader) child;
                mHeaderView = child;
            } else if (mContentView == null) {
                mContentView = child;
            }
        }
        // With no RefreshHeader child, a plain 60dp ProgressBar is added that gets none of the
        // header callbacks; the library creates its own default header view instead.
        if (mHeaderView == null) {
            ProgressBar progress = new ProgressBar(getContext());
            int pad = DensityUtil.dp2px(10);
            progress.setPadding(pad, pad, pad, pad);
            mHeaderView = progress;
            addView(progress, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(60)));
        }
        if (mContentView instanceof RecyclerView) {
            ((RecyclerView) mContentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1) && canLoadMore()) {
                        startLoadMore();
                    }
                }
            });
        } else if (mContentView instanceof NestedScrollView) {
            ((NestedScrollView) mContentView).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int x, int y, int oldX, int oldY) {
                    if (y > oldY && !v.canScrollVertically(1) && canLoadMore()) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    private int getHeaderHeight() {
        int height = mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
        return height > 0 ? height : DensityUtil.dp2px(60);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupChildren();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setupChildren();
        int width = 0;
        int height = 0;
        int hPad = getPaddingLeft() + getPaddingRight();
        int vPad = getPaddingTop() + getPaddingBottom();
        if (mContentView != null) {
            LayoutParams lp = mContentView.getLayoutParams();
            mContentView.measure(getChildMeasureSpec(widthMeasureSpec, hPad, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, vPad, lp.height));
            width = mContentView.getMeasuredWidth();
            height = mContentView.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(width + hPad, widthMeasureSpec), resolveSize(height + vPad, heightMeasureSpec));
        int contentWidth = getMeasuredWidth() - hPad;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mContentView) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            child.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        if (!mHeaderInitialized && mHeader != null) {
            mHeaderInitialized = true;
            int h = getHeaderHeight();
            mHeader.onInitialized(new RefreshKernel() {
                @Override
                public RefreshLayout getRefreshLayout() {
                    return SmartRefreshLayout.this;
                }
            }, h, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + mOffset;
        if (mContentView != null) {
            mContentView.layout(left, top, left + mContentView.getMeasuredWidth(), top + mContentView.getMeasuredHeight());
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mContentView) {
                continue;
            }
            int h = child.getMeasuredHeight();
            child.layout(left, top - h, left + child.getMeasuredWidth(), top);
        }
    }

    private void setOffset(int offset) {
        mOffset = offset;
        requestLayout();
    }

    private void animateOffsetTo(final int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mContentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mLastY = mStartY;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mStartY;
                if (mState == RefreshState.None && dy > mTouchSlop && !mContentView.canScrollVertically(-1)) {
                    mDragging = true;
                } else if (dy < -mTouchSlop && canLoadMore() && !mContentView.canScrollVertically(1)) {
                    mDragging = true;
                }
                mLastY = ev.getY();
                break;
            default:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mLastY = mStartY;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = (ev.getY() - mLastY) / 2;
                mLastY = ev.getY();
                int height = getHeaderHeight();
                int offset = (int) (mOffset + dy);
                if (mOffset >= 0 && offset >= 0 && mState == RefreshState.None
                        || mState == RefreshState.PullDownToRefresh || mState == RefreshState.ReleaseToRefresh) {
                    // The pull moves half the finger distance and stops hard at twice the header
                    // height; the library damps the pull more and more instead of cutting it off
                    // at a fixed limit.
                    offset = Math.max(0, Math.min(offset, height * 2));
                    setState(offset >= height ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    if (mHeader != null) {
                        mHeader.onPulling(offset / (float) height, offset, height, height);
                    }
                } else if (canLoadMore() || mState == RefreshState.PullUpToLoad) {
                    offset = Math.min(0, Math.max(offset, -height));
                    setState(RefreshState.PullUpToLoad);
                } else {
                    return true;
                }
                setOffset(offset);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int height = getHeaderHeight();
                if (mState == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (mState == RefreshState.PullUpToLoad && mOffset <= -height / 2) {
                    // The content springs back at once while the listener loads; the library keeps
                    // its footer open until finishLoadMore().
                    startLoadMore();
                    animateOffsetTo(0);
                } else if (mOffset != 0) {
                    if (mOffset > 0 && mHeader != null) {
                        mHeader.onReleasing(mOffset / (float) height, mOffset, height, height);
                    }
                    setState(RefreshState.None);
                    animateOffsetTo(0);
                }
                mDragging = false;
                return true;
            }
            default:
                return true;
        }
    }
}
