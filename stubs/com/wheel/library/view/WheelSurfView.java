// Replacement for the lottery-wheel module (com.wheel.library, not in the tree): own code written from its callers;
// a lottery wheel: a disc of mTypeNum prize sectors (from a Builder) under a pointer at the top. A tap on
// the start text view (setTextView) asks the RotateListener for a draw (rotateStart); startRotate(position)
// then turns the disc mMinTimes full turns plus the way to that sector and reports it (rotateEnd).
// Positions count from 1 at the top sector, anticlockwise.
package com.wheel.library.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wheel.library.listener.RotateListener;

import java.util.List;

public class WheelSurfView extends RelativeLayout {

    private final WheelSurfPanView panView;
    private TextView startView;
    private RotateListener rotateListener;
    private Builder config;
    private boolean startEnabled = true;
    private ValueAnimator animator;

    public WheelSurfView(Context context) {
        this(context, null);
    }

    public WheelSurfView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelSurfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        panView = new WheelSurfPanView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(panView, lp);
    }

    /** The text view whose tap starts a draw. */
    public void setTextView(TextView textView) {
        this.startView = textView;
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startEnabled && !isLotteryRotating() && rotateListener != null) {
                    rotateListener.rotateStart();
                }
            }
        });
        textView.setEnabled(startEnabled);
    }

    public void setRotateListener(RotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    public void enableStartButton(boolean enable) {
        startEnabled = enable;
        if (startView != null) {
            startView.setEnabled(enable);
        }
    }

    public boolean isLotteryRotating() {
        return animator != null && animator.isRunning();
    }

    public void setConfig(Builder builder) {
        this.config = builder;
        panView.setRotation(0);
        panView.setConfig(builder);
    }

    /** Frees the icon bitmaps of the config. */
    public void recycleBitmap() {
        if (config != null && config.mIcons != null) {
            for (Bitmap bitmap : config.mIcons) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
    }

    /** Turns to the sector at position (1 = top, counting anticlockwise) and reports it. */
    public void startRotate(final int position) {
        if (config == null || config.mTypeNum <= 0 || isLotteryRotating()) {
            return;
        }
        final int n = config.mTypeNum;
        final int index = (n - (position - 1) % n) % n;
        float step = 360f / n;
        float from = panView.getRotation() % 360;
        // the disc turns clockwise; sector index comes to the top at -index * step
        float to = config.mMinTimes * 360 + ((n - index) % n) * step;
        int sectorsPassed = Math.round((to - from) / step);
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration((long) Math.max(1, sectorsPassed) * config.mVarTime);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                panView.setRotation((Float) animation.getAnimatedValue());
                if (rotateListener != null) {
                    rotateListener.rotating(animation);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (rotateListener != null) {
                    String des = config.mDeses != null && index < config.mDeses.length ? config.mDeses[index] : null;
                    rotateListener.rotateEnd(position, des);
                }
            }
        });
        animator.start();
    }

    /** The wheel's look: sector colours, texts, icons, count, text style; turn length and speed. */
    public static class Builder {
        Integer[] mColors;
        String[] mDeses;
        List<Bitmap> mIcons;
        int mType;
        int mTypeNum;
        int mTextColor = 0xFF000000;
        float mTextSize = 14;
        /** full turns before stopping */
        int mMinTimes = 3;
        /** milliseconds per sector passed */
        int mVarTime = 75;

        public Builder() {
        }

        public Builder setmColors(Integer[] mColors) {
            this.mColors = mColors;
            return this;
        }

        public Builder setmDeses(String[] mDeses) {
            this.mDeses = mDeses;
            return this;
        }

        public Builder setmIcons(List<Bitmap> mIcons) {
            this.mIcons = mIcons;
            return this;
        }

        /** 1: the wheel is drawn from colours, texts and icons */
        public Builder setmType(int mType) {
            this.mType = mType;
            return this;
        }

        public Builder setmTypeNum(int mTypeNum) {
            this.mTypeNum = mTypeNum;
            return this;
        }

        public Builder setmTextColor(int mTextColor) {
            this.mTextColor = mTextColor;
            return this;
        }

        public Builder setmTextSize(float mTextSize) {
            this.mTextSize = mTextSize;
            return this;
        }

        public Builder setmMinTimes(int mMinTimes) {
            this.mMinTimes = mMinTimes;
            return this;
        }

        public Builder setmVarTime(int mVarTime) {
            this.mVarTime = mVarTime;
            return this;
        }

        public Builder build() {
            return this;
        }
    }
}
