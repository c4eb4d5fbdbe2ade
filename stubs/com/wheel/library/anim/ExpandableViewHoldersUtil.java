// Replacement for the lottery-wheel module (com.wheel.library, not in the tree): own code written from its callers;
// opens and closes the expandable part of RecyclerView rows, keeping at most one row open (KeepOneH).
package com.wheel.library.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class ExpandableViewHoldersUtil {

    /** A row with a part that opens and closes. */
    public interface Expandable {
        View getExpandView();
    }

    private static void openH(RecyclerView.ViewHolder holder, final View expandView, boolean animate) {
        expandView.setVisibility(View.VISIBLE);
        if (!animate) {
            return;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(((View) expandView.getParent()).getWidth(), View.MeasureSpec.AT_MOST);
        expandView.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        animateHeight(expandView, 0, expandView.getMeasuredHeight(), View.VISIBLE);
    }

    public static void closeH(RecyclerView.ViewHolder holder, final View expandView, boolean animate) {
        if (!animate) {
            expandView.setVisibility(View.GONE);
            return;
        }
        animateHeight(expandView, expandView.getHeight(), 0, View.GONE);
    }

    private static void animateHeight(final View view, int from, int to, final int endVisibility) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setVisibility(endVisibility);
                view.requestLayout();
            }
        });
        animator.start();
    }

    /** Keeps at most one row open: opening one closes the one open before. */
    public static class KeepOneH<VH extends RecyclerView.ViewHolder & Expandable> {
        private int opened = -1;
        private VH openedHolder;

        /** Call when a row is bound: it shows open only if it is the open position. */
        public void bind(VH holder, int pos) {
            if (pos == opened) {
                openH(holder, holder.getExpandView(), false);
                openedHolder = holder;
            } else {
                closeH(holder, holder.getExpandView(), false);
                if (openedHolder == holder) {
                    openedHolder = null;
                }
            }
        }

        /** Opens the row (closing the open one) or, if it is the open one, closes it. */
        public void toggle(VH holder) {
            int position = holder.getLayoutPosition();
            if (position == opened) {
                opened = -1;
                openedHolder = null;
                closeH(holder, holder.getExpandView(), true);
                return;
            }
            if (openedHolder != null && openedHolder.getLayoutPosition() == opened) {
                closeH(openedHolder, openedHolder.getExpandView(), true);
            }
            opened = position;
            openedHolder = holder;
            openH(holder, holder.getExpandView(), true);
        }
    }
}
