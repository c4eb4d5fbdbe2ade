// Replacement for fancybuttons (mehdi.sakout.fancybuttons.FancyButton): own code written from its callers;
// a button-like row holding one centred TextView, drawn with a rounded border whose colour can be set.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FancyButton extends LinearLayout {

    private final TextView textView;
    private final GradientDrawable border = new GradientDrawable();
    private final int borderWidth;

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The library's custom XML attributes (text, colours, radius, border) are not read here; the
     * border width, the corner radius and the first stroke colour are fixed in code.
     */
    public FancyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        borderWidth = Math.max(1, (int) density);
        setGravity(Gravity.CENTER);
        setClickable(true);
        border.setCornerRadius(4 * density);
        border.setStroke(borderWidth, 0xFF999999);
        setBackground(border);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setDuplicateParentStateEnabled(true);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setBorderColor(int color) {
        border.setStroke(borderWidth, color);
    }
}
