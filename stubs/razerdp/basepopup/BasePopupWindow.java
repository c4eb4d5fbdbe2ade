// Replacement for BasePopup 2.x (razerdp.basepopup.BasePopupWindow): own code written from its callers;
// a popup whose content view the subclass builds in onCreateContentView() (called by the constructor);
// shown centred, under an anchor or at a point, with the subclass's show and dismiss animations.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    private final Context context;
    private final PopupWindow popupWindow;
    private final FrameLayout container;
    private final View contentView;
    private boolean allowDismissWhenTouchOutside = true;
    private boolean allowInterceptTouchEvent = true;
    private boolean dismissing;

    public BasePopupWindow(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public BasePopupWindow(Context context, int width, int height) {
        this.context = context;
        container = new FrameLayout(context);
        popupWindow = new PopupWindow(container, width, height);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        applyTouchRules();
        contentView = onCreateContentView();
        container.addView(contentView);
    }

    public abstract View onCreateContentView();

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, container, false);
    }

    public Context getContext() {
        return context;
    }

    // ---- showing ----

    private View rootView() {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return ((Activity) c).getWindow().getDecorView();
    }

    /** Centred in the window. */
    public void showPopupWindow() {
        if (isShowing()) {
            return;
        }
        popupWindow.showAtLocation(rootView(), Gravity.CENTER, 0, 0);
        onShown();
    }

    /** Under the view with this id in the activity, or centred if there is none. */
    public void showPopupWindow(int anchorViewResid) {
        showPopupWindow(rootView().findViewById(anchorViewResid));
    }

    /** Under the anchor view, or centred without one. */
    public void showPopupWindow(View anchorView) {
        if (anchorView == null) {
            showPopupWindow();
            return;
        }
        if (isShowing()) {
            return;
        }
        popupWindow.showAsDropDown(anchorView);
        onShown();
    }

    /** With its top left corner at (x, y) of the window. */
    public void showPopupWindow(int x, int y) {
        if (isShowing()) {
            return;
        }
        popupWindow.showAtLocation(rootView(), Gravity.NO_GRAVITY, x, y);
        onShown();
    }

    private void onShown() {
        dismissing = false;
        Animation animation = onCreateShowAnimation();
        if (animation != null) {
            contentView.startAnimation(animation);
        }
    }

    /** Plays the dismiss animation, then closes; isShowing() is false from this call on. */
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        dismissing = true;
        Animation animation = onCreateDismissAnimation();
        if (animation == null) {
            popupWindow.dismiss();
            return;
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                if (dismissing) {
                    contentView.post(new Runnable() {
                        @Override
                        public void run() {
                            popupWindow.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        contentView.startAnimation(animation);
    }

    public boolean isShowing() {
        return popupWindow.isShowing() && !dismissing;
    }

    /** Height of the content view (measured on demand before the first show). */
    public int getHeight() {
        if (contentView.getHeight() > 0) {
            return contentView.getHeight();
        }
        container.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return contentView.getMeasuredHeight();
    }

    // ---- options ----

    public void setAllowDismissWhenTouchOutside(boolean allow) {
        allowDismissWhenTouchOutside = allow;
        applyTouchRules();
    }

    public boolean isAllowDismissWhenTouchOutside() {
        return allowDismissWhenTouchOutside;
    }

    /** false lets touches outside the popup through to the window below. */
    public void setAllowInterceptTouchEvent(boolean allow) {
        allowInterceptTouchEvent = allow;
        applyTouchRules();
    }

    private void applyTouchRules() {
        popupWindow.setOutsideTouchable(allowDismissWhenTouchOutside);
        popupWindow.setFocusable(allowDismissWhenTouchOutside && allowInterceptTouchEvent);
    }

    /** false lets the popup reach past the screen edges. */
    public void setClipToScreen(boolean clipToScreen) {
        popupWindow.setClippingEnabled(clipToScreen);
    }

    /** Colour behind the content view. */
    public void setBackgroundColor(int color) {
        popupWindow.setBackgroundDrawable(new ColorDrawable(color));
    }
}
