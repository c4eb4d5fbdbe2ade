/*
 * Page loader for books whose chapters are fetched over the network and read from per-book cache
 * files. refreshChapterList converts the book's chapter beans into TxtChapter entries and opens a
 * chapter if none is open. After each parse step the loader checks mStatus and asks the
 * page-change listener to download nearby chapters that are not yet cached. saveRecord also marks
 * the book as read and saves it through BookRepository once the chapter list is ready.
 */
package com.welrenor.duomiread.widget.page

import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.BookChapterBean
import com.welrenor.duomiread.model.bean.CollBookBean
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.utils.BookManager
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 网络页面加载器
 */
class NetPageLoader(pageView: PageView, collBook: CollBookBean) : PageLoader(pageView, collBook) {

    /**
     * 转换成TxtChapter
     */
    private fun convertTxtChapter(bookChapters: List<BookChapterBean>): List<TxtChapter> {
        // Copies id, title, price, purchase state and bookBeans field by field, keeping the input
        // order.
        val txtChapters = ArrayList<TxtChapter>(bookChapters.size)
        for (i in bookChapters.indices) {
            var bean = bookChapters[i]
            val chapter = TxtChapter()
            chapter.bookId = bean.getNovelId()
            chapter.title = bean.titleName
            chapter.id = bean.getNovelTitleId()
            chapter.payMoney = bean.payMoney
            chapter.bookBeans=bean.bookBeans
            chapter.status = bean.purchaseState
            txtChapters.add(chapter)
        }
        return txtChapters
    }

    /**************************************************************************************/


    /**
     * 刷新章节列表
     */
    override fun refreshChapterList() {
        // With no chapter list on the book nothing changes, and isChapterListPrepare keeps its
        // prior value.
        if (mCollBook!!.getBookChapters() == null) return
        // 将BookChapter转换成TxtChapter.
        var bookChapters = mCollBook!!.getBookChapters()
        //进行转换
        mChapterList = convertTxtChapter(bookChapters)
        //提示目录加载完成
        isChapterListPrepare = true
        // 通知监听器
        if (mPageChangeListener != null) {
            mPageChangeListener!!.onCategoryFinish(mChapterList!!)
        }
        // 如果章节未打开
        if (!isChapterOpen()) {

            // A chapter is opened only when none is open yet, so a refresh leaves the current
            // reading position alone.
            openChapter()
        }
    }

    override fun getChapterReader(chapter: TxtChapter): BufferedReader? {
        // The cache file is named by book id and chapter title plus .tz; a missing file yields
        // null instead of a reader.
        val file = File(CommonConstants.BOOK_CACHE_PATH + mCollBook!!.get_id() + File.separator + chapter.title + ".tz")
        if (!file.exists()) return null
        return BufferedReader(FileReader(file))
    }

    override fun hasChapterData(chapter: TxtChapter): Boolean {
        return BookManager.isChapterCached(mCollBook!!.get_id(), chapter.title)
    }


    /**************************************************************************************/

    override fun parsePrevChapter(): Boolean {
        val isPrev = super.parsePrevChapter()
        // FINISH means the previous chapter parsed, so the two chapters before the current one are
        // prefetched; LOADING means its data was missing, so the current neighbourhood is
        // requested.
        if (mStatus == STATUS_FINISH) {
            loadPrevChapter()
        } else if (mStatus == STATUS_LOADING) {
            loadCurrentChapter()
        }
        return isPrev
    }

    override fun parseCurChapter(): Boolean {
        val isCurParse = super.parseCurChapter()
        if (mStatus == STATUS_LOADING) {
            loadCurrentChapter()
        }
        return isCurParse
    }

    override fun parseNextChapter(): Boolean {
        val isNextParse = super.parseNextChapter()
        if (mStatus == STATUS_FINISH) {
            loadNextChapter()
        } else if (mStatus == STATUS_LOADING) {
            loadCurrentChapter()
        }
        return isNextParse
    }

    /**
     * 加载前两章
     */
    private fun loadPrevChapter() {
        if (mPageChangeListener != null) {
            // The window is the two chapters before plus the current one: at position 1 it becomes
            // 0..1 after clamping.
            var begin = mCurChapterPos - 2
            var end = mCurChapterPos
            if (begin < 0) {
                begin = 0
            }
            requestChapters(begin, end)
        }
    }

    /**
     * 加载当前章节及前后各一章
     */
    private fun loadCurrentChapter() {
        if (mPageChangeListener != null) {
            var begin = mCurChapterPos
            var end = mCurChapterPos

            // The window is the current chapter ±1, clipped to the list: with 10 chapters,
            // position 0 gives 0..1 and position 9 gives 8..9.
            if (mCurChapterPos != 0) {
                begin -= 1
                if (begin < 0) {
                    begin = 0
                }
            }
            if (end < mChapterList!!.size) {
                end += 1
                if (end >= mChapterList!!.size) {
                    end = mChapterList!!.size - 1
                }
            }

            requestChapters(begin, end)
        }

    }

    /**
     * 加载后两章
     */
    private fun loadNextChapter() {
        if (mPageChangeListener != null) {
            var begin: Int = mCurChapterPos + 1
            var end: Int = mCurChapterPos + 2
            // Nothing is requested past the last chapter: with 10 chapters, position 9 gives begin
            // 10 and returns.
            if (begin >= mChapterList!!.size) {
                return
            }
            // At position 8 of 10, end stays 10 here, and requestChapters then clips it to 9.
            if (end > mChapterList!!.size) {
                end = mChapterList!!.size - 1
            }
            requestChapters(begin, end)
        }
    }

    /**
     * 从begin 到 end 选取需要缓存的小说章节
     */
    private fun requestChapters(begin: Int, end: Int) {
        var begin = begin
        var end = end
        if (begin < 0) {
            begin = 0
        }
        // Clamping here keeps the inclusive range inside the list for any caller.
        if (end >= mChapterList!!.size) {
            end = mChapterList!!.size - 1
        }

        val downloadChapters = ArrayList<TxtChapter>()
        var i = begin
        while (i <= end) {
            val txtChapter = mChapterList!![i]
            // Only uncached chapters are collected, and the listener is called only when at least
            // one is missing.
            if (!hasChapterData(txtChapter)) {
                downloadChapters.add(txtChapter)
            }
            ++i
        }
        if (!downloadChapters.isEmpty()) {
            mPageChangeListener!!.requestChapters(downloadChapters)
        }
    }

    override fun saveRecord() {
        super.saveRecord()
        if (mCollBook != null && isChapterListPrepare) {
            //表示已经阅读过了。
            mCollBook!!.setIsUpdate(false)
            // The last-read time is formatted in the default time zone with no zone suffix.
            mCollBook!!.setLastRead(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(Date(System.currentTimeMillis())))
            //直接更新
            BookRepository.getInstance()
                    .saveCollBook(mCollBook)
        }
    }

    companion object {

        private val TAG = "PageFactory"
    }
}
