/*
 * Builds a banner pager inside this layout and drives it forward on a main-thread timer.
 * initializeData creates the ViewPager and bottom indicator once, then applies indicator position,
 * visibility and the optional scale transform. setLoopData fills the banner list and resets the
 * pager, so it must follow initializeData. With more than one banner, the adapter reports
 * Integer.MAX_VALUE pages and maps positions onto the list by modulo. startLoop and stopLoop
 * toggle looping, which the runnable, touch handling and window attach all check.
 */
package com.zennorex.appbase.view.banner.loopLayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.zennorex.appbase.view.banner.loopLayout.bean.BannerInfo;
import com.zennorex.appbase.view.banner.loopLayout.listener.OnBannerItemClickListener;
import com.zennorex.appbase.view.banner.loopLayout.listener.OnBannersChangeListener;
import com.zennorex.appbase.view.indicator.CircleIndicatorView;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Banner carousel: pages made by the OnDefaultImageViewLoader from the banner list, wrapping
 * around endlessly, moving on by itself every loop_ms milliseconds (each move taking
 * loop_duration) between startLoop and stopLoop, paused while a finger is down. Settings are made
 * before initializeData, which builds the pager and the page indicator.
 */
public class LoopLayout extends RelativeLayout {

    /**
     * Milliseconds between automatic moves; it is read at each repost, so a change applies from
     * the next post.
     */
    private int loop_ms = 3000;
    /**
     * Milliseconds each pager scroll takes. The replaced scroller uses it for every scroll, swipes
     * included, not just automatic moves.
     */
    private int loop_duration = 400;
    private LoopStyle loop_style = LoopStyle.Empty;
    /**
     * When true, pages shrink by up to a tenth as they leave the centre. The flag is also passed
     * to the page loader.
     */
    private boolean scaleAnimation = false;
    private IndicatorLocation indicatorLocation = IndicatorLocation.Center;
    private OnDefaultImageViewLoader onLoadImageViewListener;
    private OnBannerItemClickListener onBannerItemClickListener;
    private OnBannersChangeListener onBannersChangeListener;

    /**
     * These three are created in initializeData and are null before it runs.
     */
    private ViewPager viewPager;
    private FrameLayout indicatorFrameLayout;
    private CircleIndicatorView indicatorView;
    private boolean showIndicator = true;
    /**
     * Shared with the adapter and click callbacks; the list object never changes, only its
     * contents.
     */
    private final ArrayList<BannerInfo<Object>> bannerInfos = new ArrayList<>();
    /**
     * Bound to the main looper, so the runnable always touches the pager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only by startLoop and stopLoop; touch and attach handling reschedule only while it is
     * true.
     */
    private boolean looping;

    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            if (looping) {
                // With one or no banners the move is skipped, but the timer keeps reposting, so
                // banners set later start moving without another startLoop.
                if (viewPager != null && bannerInfos.size() > 1) {
                    // Stepping forward never reaches the end in practice, because setLoopData
                    // starts near Integer.MAX_VALUE / 2, which leaves about a billion steps.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }
                handler.postDelayed(this, loop_ms);
            }
        }
    };

    public LoopLayout(Context context) {
        super(context);
    }

    public LoopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initializeData(Context context) {
        // Views are built only on the first call; later calls just reapply indicator gravity,
        // visibility and the transformer from the current settings.
        if (viewPager == null) {
            viewPager = new ViewPager(context);
            viewPager.setId(View.generateViewId());
            addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // This must come after the pager is created, because the reflection writes into that
            // instance.
            setScrollDuration();
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // An empty list would make the modulo below divide by zero.
                    if (bannerInfos.isEmpty()) {
                        return;
                    }
                    // position is virtual and the modulo maps it to a banner: with 3 banners,
                    // positions 1073741824 and 1073741825 give indexes 1 and 2.
                    int index = position % bannerInfos.size();
                    indicatorView.setSelectPosition(index);
                    if (onBannersChangeListener != null) {
                        onBannersChangeListener.onBannersChange(index);
                    }
                }
            });

            indicatorFrameLayout = new FrameLayout(context);
            // The base padding is 8dp; at density 2 that is 16px top and bottom and 32px on each
            // side.
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            indicatorFrameLayout.setPadding(pad * 2, pad, pad * 2, pad);
            indicatorView = new CircleIndicatorView(context);
            indicatorFrameLayout.addView(indicatorView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Added after the pager and aligned to the bottom, so the indicator draws on top of
            // the pages.
            params.addRule(ALIGN_PARENT_BOTTOM);
            addView(indicatorFrameLayout, params);
        }
        // Left and Right map to the matching gravity; any other value, Center included, centres
        // the indicator.
        int gravity = indicatorLocation == IndicatorLocation.Left ? Gravity.LEFT
                : indicatorLocation == IndicatorLocation.Right ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        ((FrameLayout.LayoutParams) indicatorView.getLayoutParams()).gravity = gravity;
        indicatorFrameLayout.setVisibility(showIndicator ? VISIBLE : GONE);
        if (scaleAnimation) {
            viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // position is the page's offset from centre in page widths. 0 keeps scale 1,
                    // 0.5 gives 0.95, and anything at or beyond 1 stays at 0.9.
                    float scale = 1f - Math.min(1f, Math.abs(position)) * 0.1f;
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                }
            });
        } else {
            // With scaling off, no transformer is kept, so pages are not rescaled while scrolling.
            viewPager.setPageTransformer(false, null);
        }
    }

    /** Each automatic move takes loop_duration, through the pager's own scroller. */
    private void setScrollDuration() {
        try {
            // Reflection swaps ViewPager's private scroller for one with a decelerating curve that
            // ignores the requested duration.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // loop_duration is read at each scroll, so later setLoop_duration calls still
                    // apply.
                    super.startScroll(startX, startY, dx, dy, loop_duration);
                }
            });
        } catch (Exception ignored) {
            // the pager keeps its own duration
        }
    }

    /** The banners to show, starting with the first; initializeData must have run. */
    public void setLoopData(ArrayList<BannerInfo<Object>> data) {
        // The data is copied into the shared list, so later changes to the caller's list do not
        // reach the adapter; null gives an empty list.
        bannerInfos.clear();
        if (data != null) {
            bannerInfos.addAll(data);
        }
        // The indicator is reset to the new count, with the first dot selected.
        indicatorView.setCounts(bannerInfos.size());
        indicatorView.setSelectPosition(0);
        // A fresh adapter makes the pager drop its old pages and rebuild them from the new list.
        viewPager.setAdapter(new LoopAdapter());
        int size = bannerInfos.size();
        // With one banner the count is 1 and the pager stays at 0, so nothing wraps.
        if (size > 1) {
            int middle = Integer.MAX_VALUE / 2;
            // Starting at a multiple of size puts the first banner in view with room to swipe both
            // ways. With 3 banners, 1073741823 % 3 is 0, so the start is 1073741823, which is
            // index 0.
            viewPager.setCurrentItem(middle - middle % size, false);
        }
    }

    public void startLoop() {
        // Stopping first clears any pending post, so repeated starts never queue two runnables.
        stopLoop();
        looping = true;
        // The first move comes a full loop_ms after starting.
        handler.postDelayed(loopRunnable, loop_ms);
    }

    public void stopLoop() {
        looping = false;
        handler.removeCallbacks(loopRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches only reschedule while looping, so they never start a stopped loop.
        if (looping) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // A finger going down removes the pending move, so the page holds still under the
                // finger.
                handler.removeCallbacks(loopRunnable);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(loopRunnable);
                // On lift or cancel the timer restarts, giving a full loop_ms before the next
                // move.
                handler.postDelayed(loopRunnable, loop_ms);
            }
        }
        // Events still reach the pager as usual; this only watches them.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pending post is removed, but looping stays true, so reattaching can resume.
        handler.removeCallbacks(loopRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes with a fresh delay only if the loop was running before detach.
        if (looping) {
            handler.removeCallbacks(loopRunnable);
            handler.postDelayed(loopRunnable, loop_ms);
        }
    }

    /** Whether the page indicator shows. */
    public void setIndicatorFrameLayout(boolean show) {
        // The flag is stored so initializeData applies it when it runs after this call.
        showIndicator = show;
        if (indicatorFrameLayout != null) {
            indicatorFrameLayout.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public int getLoop_ms() {
        return loop_ms;
    }

    public void setLoop_ms(int loop_ms) {
        // Takes effect from the next post, since the runnable reads it each time.
        this.loop_ms = loop_ms;
    }

    public int getLoop_duration() {
        return loop_duration;
    }

    public void setLoop_duration(int loop_duration) {
        this.loop_duration = loop_duration;
    }

    public LoopStyle getLoop_style() {
        return loop_style;
    }

    public void setLoop_style(LoopStyle loop_style) {
        this.loop_style = loop_style;
    }

    public boolean isScaleAnimation() {
        return scaleAnimation;
    }

    public boolean getScaleAnimation() {
        return scaleAnimation;
    }

    public void setScaleAnimation(boolean scaleAnimation) {
        // Applied to new pages through the loader at once, but the transformer only changes on the
        // next initializeData.
        this.scaleAnimation = scaleAnimation;
    }

    public IndicatorLocation getIndicatorLocation() {
        return indicatorLocation;
    }

    public void setIndicatorLocation(IndicatorLocation indicatorLocation) {
        // Applied only when initializeData next runs.
        this.indicatorLocation = indicatorLocation;
    }

    public OnDefaultImageViewLoader getOnLoadImageViewListener() {
        return onLoadImageViewListener;
    }

    public void setOnLoadImageViewListener(OnDefaultImageViewLoader onLoadImageViewListener) {
        this.onLoadImageViewListener = onLoadImageViewListener;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.onBannerItemClickListener = listener;
    }

    public void setOnBannersChangeListener(OnBannersChangeListener listener) {
        this.onBannersChangeListener = listener;
    }

    /**
     * Depth-first search returning the first ImageView in view or its descendants, or null when
     * there is none.
     */
    private static ImageView findImageView(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = findImageView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private class LoopAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // More than one banner gives an effectively endless count; one or none give the real
            // count, so a single banner does not wrap.
            return bannerInfos.size() > 1 ? Integer.MAX_VALUE : bannerInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is its own key, because instantiateItem returns the view it added.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // This line is never reached with an empty list, because the count is then 0.
            final int index = position % bannerInfos.size();
            OnDefaultImageViewLoader loader = onLoadImageViewListener;
            View page;
            // The loader builds the page, which may wrap the image in other views. findImageView
            // finds the ImageView that it then fills with the banner's data. Without a loader, the
            // page is a bare ImageView with nothing loaded.
            if (loader != null) {
                page = loader.createImageView(container.getContext(), scaleAnimation);
                loader.onLoadImageView(findImageView(page), bannerInfos.get(index).getData());
            } else {
                page = new ImageView(container.getContext());
            }
            // index is captured per page, so a click reports this page's banner rather than the
            // virtual position.
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerItemClickListener != null) {
                        // The listener gets the live shared list, which setLoopData may later
                        // change.
                        onBannerItemClickListener.onBannerClick(index, bannerInfos);
                    }
                }
            });
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Nothing is cached, so returning to a position builds its page again.
            container.removeView((View) object);
        }
    }
}
