package com.zennorex.appbase.view.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Empty state laid over a whole fragment page: it starts with the loading spinner, stopLoading
 * hides it, and showNetWorkError shows the error text with a retry button. A retry tap shows the
 * spinner again and runs the listener, whose reload ends in stopLoading or another error. While
 * showing, it takes the touches meant for the page below.
 */
public class EmptyLayout extends EmptyView {

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void showLoading() {
        setType(EmptyType.LODING);
        setVisibility(VISIBLE);
    }

    public void stopLoading() {
        setVisibility(GONE);
    }

    public void showNetWorkError(final View.OnClickListener listener) {
        getEmptyBuilderControl().getNetErrorEmptyBuilder().setEmptyButton("重新加载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        setType(EmptyType.NET_ERROR);
        setVisibility(VISIBLE);
    }
}
