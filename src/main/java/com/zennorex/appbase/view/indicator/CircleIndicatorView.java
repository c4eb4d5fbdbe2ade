/*
 * Measures itself from the dot count and the density-scaled radius and gap, then draws that many
 * dots centred in the space it is given. setCounts re-measures as well as redraws because the
 * width depends on the count, while setSelectPosition only redraws.
 */
package com.zennorex.appbase.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zennorex.appbase.R;

/**
 * A row of dots, one per page, with the selected page's dot filled in.
 */
public class CircleIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int counts;
    private int selectPosition;

    public CircleIndicatorView(Context context) {
        this(context, null);
    }

    public CircleIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
    }

    public void setCounts(int counts) {
        // A negative count becomes 0, which measures to just the padding and draws nothing.
        this.counts = Math.max(0, counts);
        requestLayout();
        invalidate();
    }

    public void setSelectPosition(int position) {
        // Not range-checked: a position outside 0..counts-1 leaves every dot in the divider
        // colour.
        this.selectPosition = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 3 dots at density 2.0 give a radius of 6 and a gap of 16, so 3 × 12 + 2 ×
        // 16 = 68 px, plus padding.
        int width = (int) Math.ceil(counts * 2 * radius + Math.max(0, counts - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = counts * 2 * radius + Math.max(0, counts - 1) * spacing;
        // Starts at the first dot's centre so the row is centred; for 68 px of dots in a 100 px
        // view, x begins at 16 + 6 = 22.
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < counts; i++) {
            paint.setColor(getResources().getColor(i == selectPosition
                    ? R.color.appbase_accent : R.color.appbase_divider));
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + spacing;
        }
    }
}
