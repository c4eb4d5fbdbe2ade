/*
 * Builds the spinner and a centred column of picture, text and button once in the constructor,
 * then only toggles and refills those same children. Every setType call and every builder setter
 * goes through refresh, which reads the current type and copies the matching builder's fields into
 * the shared child views. The builders are inner instances, so each one reads this view's type
 * field to decide whether its change is visible right now. Because NODATA and NET_ERROR share the
 * column's views, refresh rewrites the image, text, listener and visibility of each child on every
 * pass.
 */
package com.zennorex.appbase.view.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennorex.appbase.R;

/**
 * Empty state of a list: a loading spinner (EmptyType.LODING, the starting state), the no-data
 * picture, text and button (NODATA), or the network-error text and retry button (NET_ERROR).
 * What NODATA and NET_ERROR show is set through the builders of getEmptyBuilderControl(); a
 * builder change redraws the view when its state is the one showing.
 */
public class EmptyView extends FrameLayout {

    /**
     * One control per view, holding the two builders whose values refresh copies into the
     * children.
     */
    private final EmptyBuilderControl emptyBuilderControl = new EmptyBuilderControl();
    /**
     * Starts as LODING, so the constructor's final refresh shows only the spinner.
     */
    private int type = EmptyType.LODING;

    private ProgressBar loadingView;
    private LinearLayout contentLayout;
    private ImageView imageView;
    private TextView contentView;
    private TextView buttonView;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Asks to fill its parent; a parent that adds this view with its own params replaces
        // these.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Scaled by density: at density 2.0 this is 48 px of padding on each side of the column.
        int pad = dp(24);

        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(dp(40), dp(40), Gravity.CENTER));

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setPadding(pad, pad, pad, pad);
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        imageView = new ImageView(context);
        contentLayout.addView(imageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextColor(getResources().getColor(R.color.appbase_text_sub));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(12);
        contentLayout.addView(contentView, textParams);

        buttonView = new TextView(context);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setTextColor(getResources().getColor(R.color.appbase_accent));
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        buttonView.setPadding(dp(16), dp(8), dp(16), dp(8));
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(12);
        contentLayout.addView(buttonView, buttonParams);

        // Needs every child created above, because refresh touches all of them.
        refresh();
    }

    /**
     * Rounds to the nearest pixel. For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which
     * truncates to 5; 12 dp at 2.75 gives 33.5, which truncates to 33.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public EmptyBuilderControl getEmptyBuilderControl() {
        return emptyBuilderControl;
    }

    public int getType() {
        return type;
    }

    public void setType(@EmptyType int type) {
        this.type = type;
        refresh();
    }

    /** Background from a colour resource id. */
    public void setBackground(int colorRes) {
        setBackgroundColor(getResources().getColor(colorRes));
    }

    void refresh() {
        // LODING hides the whole column and returns without touching its children, so they keep
        // their last content until another state is shown.
        if (type == EmptyType.LODING) {
            loadingView.setVisibility(VISIBLE);
            contentLayout.setVisibility(GONE);
            return;
        }
        loadingView.setVisibility(GONE);
        contentLayout.setVisibility(VISIBLE);
        // Any type other than NET_ERROR, including an unknown value, falls back to the no-data
        // builder.
        EmptyBuilder builder = type == EmptyType.NET_ERROR
                ? emptyBuilderControl.getNetErrorEmptyBuilder()
                : emptyBuilderControl.getNoDataEmptyBuilder();
        // A zero id means no picture; neither default builder has one, so the image stays hidden
        // until setEmptyImage is called.
        if (builder.imageRes != 0) {
            imageView.setImageResource(builder.imageRes);
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
        contentView.setText(builder.content);
        contentView.setVisibility(builder.content == null || builder.content.length() == 0 ? GONE : VISIBLE);
        buttonView.setText(builder.buttonText);
        // Set even when null, which clears the listener the other state left on the shared button.
        buttonView.setOnClickListener(builder.buttonListener);
        // Null or empty text hides the button, so the NODATA default, which has no button text,
        // shows no button even if a listener is set.
        buttonView.setVisibility(builder.buttonText == null || builder.buttonText.length() == 0 ? GONE : VISIBLE);
    }

    /** The builders of the NODATA and NET_ERROR states. */
    public class EmptyBuilderControl {
        private final EmptyBuilder noDataEmptyBuilder = new EmptyBuilder(EmptyType.NODATA, "暂无数据", null);
        private final EmptyBuilder netErrorEmptyBuilder = new EmptyBuilder(EmptyType.NET_ERROR, "网络异常，请检查网络后重试", "重新加载");

        public EmptyBuilder getNoDataEmptyBuilder() {
            return noDataEmptyBuilder;
        }

        public EmptyBuilder getNetErrorEmptyBuilder() {
            return netErrorEmptyBuilder;
        }
    }

    /** Picture, text and button of one state; each setter returns the builder. */
    public class EmptyBuilder {
        /**
         * The state this builder feeds; changed compares it with the view's current type.
         */
        private final int forType;
        private int imageRes;
        private String content;
        private String buttonText;
        private View.OnClickListener buttonListener;

        EmptyBuilder(int forType, String content, String buttonText) {
            this.forType = forType;
            this.content = content;
            this.buttonText = buttonText;
        }

        public EmptyBuilder setEmptyImage(int resId) {
            imageRes = resId;
            return changed();
        }

        public EmptyBuilder setEmptyContent(String text) {
            content = text;
            return changed();
        }

        public EmptyBuilder setEmptyButton(String text, View.OnClickListener listener) {
            buttonText = text;
            buttonListener = listener;
            return changed();
        }

        private EmptyBuilder changed() {
            // Redraws only while this builder's state is showing; otherwise the new values wait
            // for the next setType. EmptyLayout.showNetWorkError sets the button first and then
            // calls setType(NET_ERROR), which draws it.
            if (type == forType) {
                refresh();
            }
            return this;
        }
    }
}
