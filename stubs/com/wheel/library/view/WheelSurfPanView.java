// Replacement for the lottery-wheel module (com.wheel.library, not in the tree): own code written from its callers;
// the drawn disc of a WheelSurfView: one coloured sector per prize, clockwise from the top, with its
// text and icon, turned by setRotation().
package com.wheel.library.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

class WheelSurfPanView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private WheelSurfView.Builder config;

    WheelSurfPanView(Context context) {
        super(context);
    }

    void setConfig(WheelSurfView.Builder config) {
        this.config = config;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (config == null || config.mTypeNum <= 0) {
            return;
        }
        int n = config.mTypeNum;
        float step = 360f / n;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        for (int i = 0; i < n; i++) {
            // sector i is centred at i * step clockwise from the top
            float start = -90 - step / 2 + i * step;
            paint.setStyle(Paint.Style.FILL);
            Integer color = config.mColors != null && i < config.mColors.length ? config.mColors[i] : null;
            paint.setColor(color != null ? color : (i % 2 == 0 ? 0xFFFFFFFF : 0xFFEEEEEE));
            canvas.drawArc(oval, start, step, true, paint);

            canvas.save();
            canvas.rotate(i * step, cx, cy);
            if (config.mDeses != null && i < config.mDeses.length && config.mDeses[i] != null) {
                paint.setColor(config.mTextColor);
                paint.setTextSize(config.mTextSize);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(config.mDeses[i], cx, cy - radius * 0.75f, paint);
            }
            if (config.mIcons != null && i < config.mIcons.size()) {
                Bitmap icon = config.mIcons.get(i);
                if (icon != null && !icon.isRecycled()) {
                    float half = radius * 0.15f;
                    float top = cy - radius * 0.6f;
                    canvas.drawBitmap(icon, null, new RectF(cx - half, top, cx + half, top + 2 * half), null);
                }
            }
            canvas.restore();
        }
    }
}
