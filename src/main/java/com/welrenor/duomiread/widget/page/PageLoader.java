/*
 * Holds the reader's current chapter and page and turns chapter text into pages. parseChapter
 * reads trimmed paragraphs through the subclass's reader, paginate splits them into line lists
 * that fit the visible area, and drawPage paints the page at mCurPagePos. Page and chapter turns
 * move these positions, notify the OnPageChangeListener and ask the PageView to redraw. Turning
 * into a chapter whose status is false also posts a SkipChapterBean. Pagination needs both a ready
 * chapter list and a size from prepareDisplay; until then, mWantedPagePos holds the page to show,
 * first taken from the saved record.
 */
package com.welrenor.duomiread.widget.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.welrenor.duomiread.model.bean.BookRecordBean;
import com.welrenor.duomiread.model.bean.CollBookBean;
import com.welrenor.duomiread.model.bean.SkipChapterBean;
import com.welrenor.duomiread.model.local.BookRepository;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 页面加载器：打开章节，按视图大小和阅读设置（字号、行距、字体）分页，前后翻页、翻章，
 * 把页和章的变化告诉监听器，并绘制当前页（标题、正文和状态栏）。
 * 章节目录和章节内容由子类提供。
 */
public abstract class PageLoader {
    /** 章节内容还没有（正在下载） */
    protected static final int STATUS_LOADING = 1;
    /** 已分页 */
    protected static final int STATUS_FINISH = 2;
    /** 章节内容读取失败 */
    private static final int STATUS_ERROR = 3;
    /** 章节内容为空 */
    private static final int STATUS_EMPTY = 4;
    /** 目录为空 */
    private static final int STATUS_CATEGORY_EMPTY = 5;

    /** mWantedPagePos 取此值时打开章节的最后一页 */
    private static final int LAST_PAGE = -1;
    /** 各级行距（相对字号） */
    private static final float[] LINE_MARGIN = {0.3f, 0.6f, 0.9f};

    protected CollBookBean mCollBook;
    protected List<TxtChapter> mChapterList;
    protected OnPageChangeListener mPageChangeListener;
    /**
     * Starts as loading, so a page drawn before any chapter is parsed shows the loading tip.
     */
    protected int mStatus = STATUS_LOADING;
    /** 当前章节（目录下标，0 为封面） */
    public int mCurChapterPos;
    /**
     * While this is false, opening, turning and saving do nothing. onDestroy resets it.
     */
    protected boolean isChapterListPrepare;

    private PageView mPageView;
    private final ReadSettingManager mSettingManager;
    private boolean isChapterOpen;
    /** 当前章节的标题和段落 */
    private String mChapterTitle;
    private List<String> mParagraphs;
    private final List<TxtPage> mPages = new ArrayList<>();
    /**
     * An index into mPages. It is kept at 0 while mPages is empty.
     */
    private int mCurPagePos;
    /** 章节分页后要显示的页 */
    private int mWantedPagePos;

    private final DisplayMetrics mMetrics;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mMarginWidth;
    private final int mMarginHeight;
    private int mDisplayWidth;
    private int mDisplayHeight;
    private int mVisibleWidth;
    private int mVisibleHeight;
    private int mTextSize;
    private int mTitleSize;
    private int mTextInterval;
    private int mTitleInterval;
    private PageStyle mPageStyle;
    private boolean isNightMode;
    private int mBgColor;

    public PageLoader(PageView pageView, CollBookBean collBook) {
        mPageView = pageView;
        mCollBook = collBook;
        mSettingManager = ReadSettingManager.getInstance();
        mMetrics = pageView.getContext().getResources().getDisplayMetrics();
        // Side margins are 15dp and top/bottom margins 28dp; at density 3 that is 45 px and 84 px.
        // The top and bottom bands also hold the chapter tip, the page number and the time.
        mMarginWidth = (int) (15 * mMetrics.density);
        mMarginHeight = (int) (28 * mMetrics.density);
        mTipPaint.setTextSize(12 * mMetrics.scaledDensity);
        mTitlePaint.setFakeBoldText(true);
        applyTextSize(mSettingManager.getTextSize());
        applyTypeface(mSettingManager.getTypeface());
        mPageStyle = mSettingManager.getPageStyle();
        isNightMode = mSettingManager.isNightMode();
        applyColors();
        pageView.setPageMode(mSettingManager.getPageMode());
        // 从上次的阅读记录处继续
        BookRecordBean record = BookRepository.getInstance().getBookRecord(collBook.get_id());
        if (record != null) {
            mCurChapterPos = record.getChapter();
            mWantedPagePos = record.getPagePos();
        }
    }

    /**
     * 刷新章节目录（mChapterList），目录就绪后打开当前章节
     */
    public abstract void refreshChapterList();

    /**
     * 章节内容
     */
    protected abstract BufferedReader getChapterReader(TxtChapter chapter) throws Exception;

    /**
     * 章节内容是否已有
     */
    protected abstract boolean hasChapterData(TxtChapter chapter);

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    /******************************* 设置 *******************************/

    /** 字号（sp） */
    public void setTextSize(int textSize) {
        // relayout keeps the current page index, clamped to the new page count.
        applyTextSize(textSize);
        relayout();
    }

    /** 按设置里的行距重新分页 */
    public void setLineMargin() {
        applyLineMargin();
        relayout();
    }

    /** 字体文件路径，"" 为系统字体 */
    public void setTypeface(String path) {
        mSettingManager.setTypeface(path);
        applyTypeface(path);
        relayout();
    }

    public void setPageStyle(PageStyle pageStyle) {
        mSettingManager.setPageStyle(pageStyle);
        mPageStyle = pageStyle;
        applyColors();
        // Colours change only how the page is drawn, not where lines break, so a redraw is enough
        // and no repagination is needed.
        refreshView(0);
    }

    public void setNightMode(boolean nightMode) {
        mSettingManager.setNightMode(nightMode);
        isNightMode = nightMode;
        applyColors();
        refreshView(0);
    }

    public void setPageMode(PageMode pageMode) {
        mSettingManager.setPageMode(pageMode);
        if (mPageView != null) {
            mPageView.setPageMode(pageMode);
        }
    }

    private void applyTextSize(int textSize) {
        // The size goes through scaledDensity, so it follows the system font scale. For example,
        // 18 sp at scaledDensity 3 gives 54 px text and a 66 px title. The gaps scale with these
        // sizes, so they are recomputed.
        mTextSize = (int) (textSize * mMetrics.scaledDensity);
        mTitleSize = mTextSize + (int) (4 * mMetrics.scaledDensity);
        mTextPaint.setTextSize(mTextSize);
        mTitlePaint.setTextSize(mTitleSize);
        applyLineMargin();
    }

    private void applyLineMargin() {
        // The stored level is clamped to 0..2 so it always indexes LINE_MARGIN. At level 1 with 54
        // px text, the gap is (int)(54 * 0.6) = 32 px.
        int level = Math.max(0, Math.min(mSettingManager.getLineMarginLevel(), LINE_MARGIN.length - 1));
        mTextInterval = (int) (mTextSize * LINE_MARGIN[level]);
        mTitleInterval = (int) (mTitleSize * LINE_MARGIN[level]);
    }

    private void applyTypeface(String path) {
        Typeface typeface = Typeface.DEFAULT;
        // An empty path, or a path whose file no longer exists, falls back to the default
        // typeface.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            typeface = Typeface.createFromFile(path);
        }
        mTextPaint.setTypeface(typeface);
        mTitlePaint.setTypeface(typeface);
    }

    private void applyColors() {
        int textColor;
        if (isNightMode) {
            // Night mode ignores the page style and uses fixed colours. The tip paint follows the
            // text colour in both modes.
            mBgColor = 0xFF1C1C1C;
            textColor = 0xFF808080;
        } else {
            // getBgColor is a colour resource resolved here, while getFontColor is used directly
            // as a colour value.
            mBgColor = ContextCompat.getColor(mPageView.getContext(), mPageStyle.getBgColor());
            textColor = mPageStyle.getFontColor();
        }
        mTextPaint.setColor(textColor);
        mTitlePaint.setColor(textColor);
        mTipPaint.setColor(textColor);
    }

    /******************************* 状态 *******************************/

    public CollBookBean getCollBook() {
        return mCollBook;
    }

    public List<TxtChapter> getChapterCategory() {
        return mChapterList;
    }

    public int getChapterPos() {
        return mCurChapterPos;
    }

    /** 当前页在本章中的位置 */
    public int getPagePos() {
        return mCurPagePos;
    }

    /** 1 加载中，2 已分页，3 读取失败，4 内容为空，5 目录为空 */
    public int getPageStatus() {
        return mStatus;
    }

    /** 章节下载失败：还在加载的当前章显示"加载失败" */
    public void chapterError() {
        // Only a chapter that is still loading turns into an error. A chapter already shown, empty
        // or failed keeps its state.
        if (mStatus != STATUS_LOADING) return;
        mStatus = STATUS_ERROR;
        refreshView(0);
    }

    /** 当前章节的内容是否已打开 */
    public boolean isChapterOpen() {
        return isChapterOpen;
    }

    /******************************* 翻页、翻章 *******************************/

    /**
     * 打开当前章节
     */
    public void openChapter() {
        // Before the list is ready, opening is put off, and the chapter position (for example from
        // the record) is kept for a later call.
        if (!isChapterListPrepare) return;
        if (mChapterList.isEmpty()) {
            mCurChapterPos = 0;
            mStatus = STATUS_CATEGORY_EMPTY;
            refreshView(0);
            return;
        }
        // Worked example: a saved chapter 40 in a list of 30 opens chapter 29, and a negative
        // position opens 0.
        mCurChapterPos = Math.max(0, Math.min(mCurChapterPos, mChapterList.size() - 1));
        isChapterOpen = parseCurChapter();
        // byTurning is false here, so opening or jumping to a chapter posts no SkipChapterBean,
        // even when the chapter's status is false.
        chapterChanged(0, false);
    }

    public void skipToChapter(int pos) {
        mCurChapterPos = pos;
        // A jump always lands on the first page, and openChapter clamps pos to the list.
        mWantedPagePos = 0;
        openChapter();
    }

    public void skipPreChapter() {
        if (!isChapterListPrepare || mCurChapterPos <= 0) return;
        // This opens the previous chapter at its first page, unlike skipToPrePage, which opens it
        // at its last page.
        mWantedPagePos = 0;
        isChapterOpen = parsePrevChapter();
        chapterChanged(-1, true);
    }

    public void skipNextChapter() {
        if (!isChapterListPrepare || mCurChapterPos + 1 >= mChapterList.size()) return;
        mWantedPagePos = 0;
        isChapterOpen = parseNextChapter();
        chapterChanged(1, true);
    }

    /** 本章第 pos 页 */
    public void skipToPage(int pos) {
        if (mPages.isEmpty()) return;
        // Out-of-range pages are clamped; for example, 99 in a 12-page chapter shows index 11.
        mCurPagePos = Math.max(0, Math.min(pos, mPages.size() - 1));
        pageChanged(0);
    }

    /**
     * 上一页，本章第一页时到上一章的最后一页
     *
     * @return false：已是全书开头或目录未就绪
     */
    public boolean skipToPrePage() {
        if (!isChapterListPrepare || mChapterList.isEmpty()) return false;
        // Page steps inside a chapter happen only once it is paginated. A loading, failed or empty
        // chapter turns straight to the neighbouring chapter.
        if (mStatus == STATUS_FINISH && mCurPagePos > 0) {
            mCurPagePos--;
            pageChanged(-1);
            return true;
        }
        if (mCurChapterPos <= 0) return false;
        // LAST_PAGE makes paginate open the previous chapter on its last page, so reading
        // backwards continues where the chapters join. If that chapter's content is not there yet,
        // the mark waits for a later pagination.
        mWantedPagePos = LAST_PAGE;
        isChapterOpen = parsePrevChapter();
        chapterChanged(-1, true);
        return true;
    }

    /**
     * 下一页，本章最后一页时到下一章的第一页
     *
     * @return false：已是全书末尾或目录未就绪
     */
    public boolean skipToNextPage() {
        if (!isChapterListPrepare || mChapterList.isEmpty()) return false;
        if (mStatus == STATUS_FINISH && mCurPagePos < mPages.size() - 1) {
            mCurPagePos++;
            pageChanged(1);
            return true;
        }
        // At the last chapter, false is returned and nothing changes.
        if (mCurChapterPos + 1 >= mChapterList.size()) return false;
        mWantedPagePos = 0;
        isChapterOpen = parseNextChapter();
        chapterChanged(1, true);
        return true;
    }

    /** 解析上一章并使之成为当前章 */
    protected boolean parsePrevChapter() {
        // The position changes before parsing, so the chapter becomes current even when its
        // content is missing and the parse returns false.
        mCurChapterPos--;
        return parseChapter();
    }

    /** 解析当前章 */
    protected boolean parseCurChapter() {
        return parseChapter();
    }

    /** 解析下一章并使之成为当前章 */
    protected boolean parseNextChapter() {
        mCurChapterPos++;
        return parseChapter();
    }

    /**
     * 读出当前章的段落并分页；内容还没有时状态为 STATUS_LOADING
     *
     * @return 章节内容是否已读出
     */
    private boolean parseChapter() {
        TxtChapter chapter = mChapterList.get(mCurChapterPos);
        mChapterTitle = chapter.getTitle();
        // Cleared first so that a chapter without content never paginates the previous chapter's
        // paragraphs.
        mParagraphs = null;
        if (!hasChapterData(chapter)) {
            mStatus = STATUS_LOADING;
            // With no paragraphs, mPages is emptied, so the old chapter's pages are no longer
            // drawn.
            paginate();
            return false;
        }
        List<String> paragraphs = new ArrayList<>();
        boolean read = false;
        BufferedReader reader = null;
        try {
            reader = getChapterReader(chapter);
            if (reader != null) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Strips leading and trailing whitespace, including the ideographic space
                    // U+3000, and drops blank lines, so the indent added in splitPages is not
                    // doubled.
                    line = line.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
                    if (!line.isEmpty()) paragraphs.add(line);
                }
                // read becomes true only when a reader was given and read to its end. A null
                // reader or an exception leaves it false, and the failure tip is shown.
                read = true;
            }
        } catch (Exception ignored) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        if (!read) {
            mStatus = STATUS_ERROR;
            paginate();
            return false;
        }
        mParagraphs = paragraphs;
        // A readable chapter with no non-blank lines counts as empty, not as failed.
        mStatus = paragraphs.isEmpty() ? STATUS_EMPTY : STATUS_FINISH;
        paginate();
        return true;
    }

    /** 章节变了：通知监听器并重绘；翻进未购买的章节时请求解锁 */
    private void chapterChanged(int direction, boolean byTurning) {
        if (mPageChangeListener != null) {
            mPageChangeListener.onChapterChange(mCurChapterPos);
            mPageChangeListener.onPageCountChange(mChapterList.size(), mCurChapterPos);
            // The reported page is the one paginate has just chosen, for example the last page
            // after turning back.
            mPageChangeListener.onPageChange(mCurPagePos);
        }
        refreshView(direction);
        // Only page and chapter turns reach this check with byTurning true; a chapter whose status
        // is false then posts an unlock request with its index.
        if (byTurning && !mChapterList.get(mCurChapterPos).isStatus()) {
            EventBus.getDefault().post(new SkipChapterBean(mCurChapterPos, true));
        }
    }

    private void pageChanged(int direction) {
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageChange(mCurPagePos);
        }
        refreshView(direction);
    }

    /**
     * 保存阅读记录（章节和页）
     */
    public void saveRecord() {
        if (mCollBook == null || !isChapterListPrepare) return;
        // Without pages (loading or failed), the still-wanted page is saved so the reader comes
        // back to it. A pending LAST_PAGE is saved as -1, and on reopening it again means the last
        // page.
        int pagePos = mPages.isEmpty() ? mWantedPagePos : mCurPagePos;
        BookRepository.getInstance().saveBookRecord(new BookRecordBean(mCollBook.get_id(), mCurChapterPos, pagePos));
    }

    public void onDestroy() {
        isChapterOpen = false;
        isChapterListPrepare = false;
        mPageChangeListener = null;
        // With the view and listener dropped, later refreshView calls and notifications do
        // nothing.
        mPageView = null;
        mParagraphs = null;
        mPages.clear();
    }

    /******************************* 分页、绘制 *******************************/

    /** 视图大小变了 */
    void prepareDisplay(int width, int height) {
        mDisplayWidth = width;
        mDisplayHeight = height;
        // Worked example: a 1080 x 1920 view at density 3 leaves 1080 - 90 = 990 px of width and
        // 1920 - 168 = 1752 px of height for text.
        mVisibleWidth = width - 2 * mMarginWidth;
        mVisibleHeight = height - 2 * mMarginHeight;
        relayout();
    }

    /** 设置变了：重新分页，停在原来的页（页数变了时取最近的页） */
    private void relayout() {
        // The current index is copied only when pages exist, so a pending wanted page, for example
        // from the record, is not overwritten with 0.
        if (!mPages.isEmpty()) mWantedPagePos = mCurPagePos;
        paginate();
        pageChanged(0);
    }

    private void paginate() {
        mPages.clear();
        if (mParagraphs != null && mVisibleWidth > 0 && mVisibleHeight > 0) {
            splitPages();
        }
        if (mPages.isEmpty()) {
            // 还不能分页时保留要显示的页
            mCurPagePos = 0;
            return;
        }
        // Worked example: a wanted 15 with 12 pages shows index 11, and LAST_PAGE also shows 11.
        // Afterwards relayout carries the page forward through mCurPagePos.
        mCurPagePos = mWantedPagePos == LAST_PAGE ? mPages.size() - 1
                : Math.max(0, Math.min(mWantedPagePos, mPages.size() - 1));
        mWantedPagePos = 0;
    }

    /** 第一页开头是标题，之后每段首行缩进两格，按可用高度装页 */
    private void splitPages() {
        TxtPage page = new TxtPage();
        int room = mVisibleHeight;
        if (!TextUtils.isEmpty(mChapterTitle)) {
            for (String line : breakLines(mChapterTitle, mTitlePaint)) {
                page.lines.add(line);
                page.titleLines++;
                // Each title line takes its size plus one gap, and one more gap follows the whole
                // title.
                room -= mTitleSize + mTitleInterval;
            }
            room -= mTitleInterval;
        }
        for (String paragraph : mParagraphs) {
            for (String line : breakLines("\u3000\u3000" + paragraph, mTextPaint)) {
                if (room < mTextSize && !page.lines.isEmpty()) {
                    mPages.add(page);
                    page = new TxtPage();
                    room = mVisibleHeight;
                }
                page.lines.add(line);
                room -= mTextSize + mTextInterval;
            }
        }
        if (!page.lines.isEmpty()) mPages.add(page);
    }

    private List<String> breakLines(String text, Paint paint) {
        List<String> lines = new ArrayList<>();
        while (text.length() > 0) {
            // breakText counts the characters that fit the visible width. At least one character
            // is always taken, so a width narrower than one character still moves forward.
            int count = Math.max(1, paint.breakText(text, true, mVisibleWidth, null));
            lines.add(text.substring(0, count));
            text = text.substring(count);
        }
        return lines;
    }

    private void refreshView(int direction) {
        if (mPageView != null) {
            mPageView.pageChanged(direction);
        }
    }

    /**
     * 绘制当前页：背景、章节名、正文（或加载状态）、页码和时间
     */
    void drawPage(Canvas canvas) {
        canvas.drawColor(mBgColor);
        // The tips sit inside the margins: the chapter name at 70% of the top margin, and the page
        // number and time 30% of the margin above the bottom edge.
        float tipTop = mMarginHeight * 0.7f;
        float tipBottom = mDisplayHeight - mMarginHeight * 0.3f;
        if (mChapterTitle != null) {
            canvas.drawText(mChapterTitle, mMarginWidth, tipTop, mTipPaint);
        }
        // The clock is read on each draw, so it only changes when the page is redrawn.
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        canvas.drawText(time, mDisplayWidth - mMarginWidth - mTipPaint.measureText(time), tipBottom, mTipPaint);
        if (mStatus == STATUS_FINISH && !mPages.isEmpty()) {
            TxtPage page = mPages.get(mCurPagePos);
            float y = mMarginHeight;
            for (int i = 0; i < page.lines.size(); i++) {
                boolean isTitle = i < page.titleLines;
                // y moves down by the size to reach the baseline and then by the gap, just as
                // splitPages counted room. The extra gap after the last title line matches the one
                // subtracted there.
                y += isTitle ? mTitleSize : mTextSize;
                canvas.drawText(page.lines.get(i), mMarginWidth, y, isTitle ? mTitlePaint : mTextPaint);
                y += isTitle ? mTitleInterval : mTextInterval;
                if (i == page.titleLines - 1) y += mTitleInterval;
            }
            canvas.drawText((mCurPagePos + 1) + "/" + mPages.size(), mMarginWidth, tipBottom, mTipPaint);
        } else {
            String tip;
            switch (mStatus) {
                case STATUS_ERROR:
                    tip = "加载失败";
                    break;
                case STATUS_EMPTY:
                    tip = "文章内容为空";
                    break;
                case STATUS_CATEGORY_EMPTY:
                    tip = "目录列表为空";
                    break;
                default:
                    tip = "正在拼命加载中...";
            }
            // The tip is centred horizontally with the body paint, with its baseline at
            // mid-height.
            canvas.drawText(tip, (mDisplayWidth - mTextPaint.measureText(tip)) / 2, mDisplayHeight / 2f, mTextPaint);
        }
    }

    /**
     * 当前页上高度 y 处的一行：返回其文字并把其位置写入 rect；没有时返回 null
     */
    String findLine(float y, RectF rect) {
        // Only a paginated page has lines to hit; loading or tip screens give null.
        if (mStatus != STATUS_FINISH || mPages.isEmpty()) return null;
        TxtPage page = mPages.get(mCurPagePos);
        float top = mMarginHeight;
        for (int i = 0; i < page.lines.size(); i++) {
            boolean isTitle = i < page.titleLines;
            Paint paint = isTitle ? mTitlePaint : mTextPaint;
            // Bands follow drawPage: each line owns its height plus its gap, and the last title
            // line also owns the extra gap, so a y inside a gap belongs to the line above it.
            float bottom = top + (isTitle ? mTitleSize + mTitleInterval : mTextSize + mTextInterval);
            if (i == page.titleLines - 1) bottom += mTitleInterval;
            if (y >= top && y < bottom) {
                String line = page.lines.get(i);
                // rect runs from the band's top to the baseline plus descent and is written only
                // when a line is hit.
                rect.set(mMarginWidth, top, mMarginWidth + paint.measureText(line),
                        top + (isTitle ? mTitleSize : mTextSize) + paint.descent());
                return line;
            }
            top = bottom;
        }
        return null;
    }

    /** 一页：若干行，前 titleLines 行是章节标题 */
    private static class TxtPage {
        final List<String> lines = new ArrayList<>();
        /**
         * Greater than 0 only on the first page of a chapter with a title.
         */
        int titleLines;
    }

    public interface OnPageChangeListener {
        /** 当前章节变了 */
        void onChapterChange(int pos);

        /** 这些章节需要下载内容 */
        void requestChapters(List<? extends TxtChapter> requestChapters);

        /** 目录已就绪 */
        void onCategoryFinish(List<? extends TxtChapter> chapters);

        /** 进度：共 count 章（含封面），当前第 current 章 */
        void onPageCountChange(int count, int current);

        /** 本章当前页变了 */
        void onPageChange(int pos);
    }
}
