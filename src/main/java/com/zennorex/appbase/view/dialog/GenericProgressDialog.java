/*
 * Shows a progress dialog that plays a looping Lottie animation above an optional message. The
 * message and the visibility flag are stored by their setters but applied to the views only in
 * onCreate, so both must be set before the dialog is first shown. dismiss pauses the animation and
 * onStart resumes it when the dialog is shown again.
 */
package com.zennorex.appbase.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.zennorex.appbase.R;

public class GenericProgressDialog extends AlertDialog {

    private LottieAnimationView mProgress;
    private TextView mMessageView;
    private CharSequence mMessage;
    /**
     * Defaults to false, so the animation view stays hidden unless setProgressVisiable(true) is
     * called before showing.
     */
    private boolean mProgressVisiable;

    public GenericProgressDialog(Context context) {
        super(context, R.style.dialog);
    }

    public GenericProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_dialog);
        mProgress = (LottieAnimationView) findViewById(android.R.id.progress);
        mMessageView = (TextView) findViewById(R.id.message);
        // Lottie loads loading.json from the app assets and takes any images it references from
        // the images folder there.
        mProgress.setImageAssetsFolder("images");
        mProgress.setAnimation("loading.json");
        mProgress.setRepeatCount(LottieDrawable.INFINITE);
        mProgress.playAnimation();
        setMessageAndView();
    }

    private void setMessageAndView() {
        mMessageView.setText(mMessage);
        // Both a null message and an empty message hide the text view, so it takes up no space.
        if (null == mMessage || "".equals(mMessage)) {
            mMessageView.setVisibility(View.GONE);
        }
        mProgress.setVisibility(mProgressVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMessage(CharSequence message) {
        mMessage = message;
    }

    public void setProgressVisiable(boolean progressVisiable) {
        mProgressVisiable = progressVisiable;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restart the animation that dismiss paused when the dialog is shown again
        if (mProgress != null && !mProgress.isAnimating()) {
            mProgress.playAnimation();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The animation view only exists once the dialog has been shown
        if (mProgress != null) {
            mProgress.pauseAnimation();
        }
    }
}
