// Replacement for the lottery-wheel module (com.wheel.library, not in the tree): own code written from its callers;
// told when a draw is asked for (start tapped), on each frame of the turn, and where it stopped.
package com.wheel.library.listener;

import android.animation.ValueAnimator;

public interface RotateListener {
    void rotating(ValueAnimator valueAnimator);

    void rotateEnd(int position, String des);

    void rotateStart();
}
