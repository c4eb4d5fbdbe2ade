/*
 * Shows pages that PageLoader draws into an off-screen bitmap, and turns touches into page turns.
 * ACTION_DOWN records the point, asks TouchListener whether to handle the touch, and schedules a
 * long press. ACTION_MOVE marks a swipe once the touch slop is passed. ACTION_UP picks a swipe
 * direction or a tap zone and calls turnPage, which notifies the listener and asks the loader to
 * skip. When pageChanged is called with a direction, the two bitmaps swap and a 300 ms animator
 * drives the offsets that onDraw uses. A long press selects the line under the finger, and the
 * next touch only clears it.
 */
package com.welrenor.duomiread.widget.page;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrenor.duomiread.model.bean.CollBookBean;
import com.welrenor.duomiread.widget.page.slider.ISliderListener;

/**
 * 阅读页面：显示 PageLoader 画好的页，把点击、滑动交给它翻页（左侧上一页、右侧下一页、中间菜单），
 * 翻页时按翻页方式做动画（左右：两页一起滑动；仿真：当前页揭开露出新页）；长按选中一行文字。
 */
public class PageView extends View {

    /**
     * nextPage and prePage fire before the loader tries to turn, so they arrive even when the turn
     * then fails and cancel follows.
     */
    public interface TouchListener {
        /** 按下时调用，返回 false 则这次触摸不翻页 */
        boolean onTouch();

        void center();

        void prePage();

        void nextPage();

        /** 没有翻成 */
        void cancel();

        /** 全书末尾再往后翻 */
        void lastPage();

        /** 全书开头再往前翻 */
        void exit();
    }

    private PageLoader mPageLoader;
    private TouchListener mTouchListener;
    private ITextSelectListener mTextSelectListener;
    private ISliderListener mSliderListener;
    /**
     * When false, no long-press runnable is posted, so a still press is handled as a tap on
     * release.
     */
    private boolean mCanLongPress = true;
    private PageMode mPageMode = PageMode.SLIDE;

    /** 当前页和翻页前的页 */
    private Bitmap mCurBitmap;
    /**
     * Swapped with mCurBitmap on each animated change so the outgoing page can still be drawn
     * during the animation.
     */
    private Bitmap mPrevBitmap;
    private ValueAnimator mAnimator;
    /** 翻页动画方向：1 下一页，-1 上一页，0 无动画 */
    private int mAnimDirection;
    /**
     * Runs from 0 to 1 during an animation; onDraw multiplies it by the view width.
     */
    private float mAnimProgress;

    /**
     * The finger must move more than this on either axis to count as a swipe, and a swipe must
     * also move this far horizontally to turn a page.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * isMove, isLongPress and isIgnore describe the current gesture and are reset on each
     * ACTION_DOWN.
     */
    private boolean isMove;
    private boolean isLongPress;
    private boolean isIgnore;

    /**
     * An empty string means nothing is selected; a non-empty one makes the next press only clear
     * the selection.
     */
    private String mSelectedText = "";
    private final RectF mSelectRect = new RectF();
    private final Paint mSelectPaint = new Paint();
    /**
     * Posted on ACTION_DOWN after the long-press timeout and removed on a swipe, ACTION_UP or
     * ACTION_CANCEL. Setting isLongPress stops the following release from turning a page.
     */
    private final Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            isLongPress = true;
            selectLine();
        }
    };

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Semi-transparent fill that onDraw paints over the selected line's rectangle.
        mSelectPaint.setColor(0x4D3F8FFF);
    }

    /**
     * 本书的页面加载器
     */
    public PageLoader getPageLoader(CollBookBean collBook) {
        // The loader is reused only while the same bean instance is passed, compared by reference.
        // If the view is already laid out, the new loader gets its size here, because
        // onSizeChanged will not run again for it.
        if (mPageLoader == null || mPageLoader.getCollBook() != collBook) {
            mPageLoader = new NetPageLoader(this, collBook);
            if (getWidth() > 0 && getHeight() > 0) {
                mPageLoader.prepareDisplay(getWidth(), getHeight());
            }
        }
        return mPageLoader;
    }

    public void setTouchListener(TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    public void setOnTextSelectListener(ITextSelectListener listener) {
        mTextSelectListener = listener;
    }

    public void setOnSliderListener(ISliderListener listener) {
        mSliderListener = listener;
    }

    public void setCanLongPress(boolean canLongPress) {
        mCanLongPress = canLongPress;
    }

    void setPageMode(PageMode pageMode) {
        mPageMode = pageMode;
    }

    public String getCurrentSelectedText() {
        return mSelectedText;
    }

    /**
     * 取消选中
     */
    public void hideSlider() {
        mSelectedText = "";
        mSelectRect.setEmpty();
        if (mSliderListener != null) {
            mSliderListener.onReleaseSlider();
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size leaves the bitmaps null, and then both pageChanged and onDraw do nothing.
        if (w <= 0 || h <= 0) return;
        // The bitmaps are recreated blank on every size change and hold nothing until pageChanged
        // next draws into mCurBitmap.
        mCurBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mPrevBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (mPageLoader != null) {
            mPageLoader.prepareDisplay(w, h);
        }
    }

    /**
     * 加载器的页变了：重画当前页，direction 不为 0 时做翻页动画
     */
    void pageChanged(int direction) {
        if (mCurBitmap == null || mPageLoader == null) return;
        // Cancelling a running animator fires its end listener, which resets mAnimDirection before
        // the new direction is set.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The old current page becomes the previous one, and the new page is drawn into the other
        // buffer. With direction 0 the current page is redrawn in place without animation.
        if (direction != 0) {
            Bitmap bitmap = mPrevBitmap;
            mPrevBitmap = mCurBitmap;
            mCurBitmap = bitmap;
        }
        mPageLoader.drawPage(new Canvas(mCurBitmap));
        if (direction == 0) {
            invalidate();
            return;
        }
        mAnimDirection = direction;
        mAnimProgress = 0;
        // Each update stores the progress and redraws. At the end the direction goes back to 0, so
        // onDraw shows only the current page.
        mAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAnimProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimDirection = 0;
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCurBitmap == null) return;
        if (mAnimDirection == 0) {
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
        } else {
            float width = getWidth();
            // For example, a width of 1080 at progress 0.25 gives an offset of 270.
            float offset = mAnimProgress * width;
            boolean slide = mPageMode == PageMode.SLIDE;
            // Going forward in SLIDE mode, the new page enters at width minus offset (810 in the
            // example) while the old page moves to -270. In SIMULATION mode the new page stays at
            // 0, and the old page, drawn on top, slides off to reveal it.
            if (mAnimDirection > 0) {
                // 旧页向左移出
                canvas.drawBitmap(mCurBitmap, slide ? width - offset : 0, 0, null);
                canvas.drawBitmap(mPrevBitmap, -offset, 0, null);
            } else {
                // 新页从左侧移入
                canvas.drawBitmap(mPrevBitmap, slide ? offset : 0, 0, null);
                // Going back, the new page is drawn last so it lies on top and enters at offset
                // minus width (-810 at offset 270). In SLIDE mode the old page moves right by the
                // offset; in SIMULATION mode it stays still underneath.
                canvas.drawBitmap(mCurBitmap, offset - width, 0, null);
            }
        }
        // Drawn after the pages in view coordinates, so the highlight does not move with an
        // animation.
        if (!mSelectRect.isEmpty()) {
            canvas.drawRect(mSelectRect, mSelectPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                isMove = false;
                isLongPress = false;
                if (!mSelectedText.isEmpty()) {
                    // 有选中的文字时，这次触摸只取消选中
                    hideSlider();
                    // Makes the matching ACTION_UP do nothing, so clearing a selection never turns
                    // a page.
                    isIgnore = true;
                    return true;
                }
                // With no listener the touch goes ahead. It is ignored when there is no loader or
                // when onTouch returns false.
                isIgnore = mPageLoader == null || (mTouchListener != null && !mTouchListener.onTouch());
                if (!isIgnore && mCanLongPress) {
                    postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Checked only until the first time the slop is passed; after that the gesture can
                // no longer become a long press.
                if (!isMove && (Math.abs(event.getX() - mDownX) > mTouchSlop
                        || Math.abs(event.getY() - mDownY) > mTouchSlop)) {
                    isMove = true;
                    removeCallbacks(mLongPressRunnable);
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(mLongPressRunnable);
                // Ignored gestures and gestures that became a long press end without turning a
                // page.
                if (isIgnore || isLongPress) return true;
                // A left drag (dx < 0) goes to the next page and a right drag goes back. A mostly
                // vertical drag, with |dx| within the slop, does nothing.
                if (isMove) {
                    float dx = event.getX() - mDownX;
                    if (Math.abs(dx) > mTouchSlop) {
                        turnPage(dx < 0);
                    }
                } else if (mDownX < getWidth() / 3f) {
                    turnPage(false);
                } else if (mDownX > getWidth() * 2 / 3f) {
                    turnPage(true);
                } else if (mTouchListener != null) {
                    mTouchListener.center();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongPressRunnable);
                return true;
        }
        return true;
    }

    private void turnPage(boolean next) {
        if (mTouchListener != null) {
            if (next) mTouchListener.nextPage();
            else mTouchListener.prePage();
        }
        // Both skip methods report whether the page actually moved.
        boolean turned = next ? mPageLoader.skipToNextPage() : mPageLoader.skipToPrePage();
        // With no listener, a failed turn ends here silently.
        if (turned || mTouchListener == null) return;
        mTouchListener.cancel();
        // Only when the chapter list is ready and non-empty is a failed turn read as the book's
        // end or start; otherwise only cancel is reported.
        if (mPageLoader.isChapterListPrepare && !mPageLoader.mChapterList.isEmpty()) {
            // 目录已就绪却翻不动：到了全书的头或尾
            if (next) mTouchListener.lastPage();
            else mTouchListener.exit();
        }
    }

    /** 选中按下处的一行 */
    private void selectLine() {
        // findLine returns the text at the press height and fills mSelectRect with its bounds. On
        // null, no selection is made, but isLongPress stays set, so the release still does not
        // turn a page.
        String line = mPageLoader.findLine(mDownY, mSelectRect);
        if (line == null) return;
        mSelectedText = line;
        // Both anchors sit on the rectangle's top edge, at its left and right ends.
        TxtChar first = new TxtChar((int) mSelectRect.left, (int) mSelectRect.top);
        TxtChar last = new TxtChar((int) mSelectRect.right, (int) mSelectRect.top);
        if (mTextSelectListener != null) {
            // The listener gets the endpoints, then the text, then the final selection, in that
            // order.
            mTextSelectListener.onTextChanging(first, last);
            mTextSelectListener.onTextChanging(line);
            mTextSelectListener.onTextSelected(line);
        }
        if (mSliderListener != null) {
            mSliderListener.onShowSlider(first);
        }
        invalidate();
    }
}
