/*
 * Drives the reading jobs end to end under Robolectric against the stub server. It covers opening
 * a book through its detail page, turning pages with synthetic taps and jumping chapters from the
 * catalog drawer. It also covers unlocking paid chapters by dialog or auto-pay, the random-read
 * screen, and the failure paths. reader is the entry most tests share; it leaves
 * CurrentBookManager holding the opened book, which loader needs to reach the page loader whose
 * chapterPos and pageStatus the tests poll. Most taps are followed by settle or waitUntil, since
 * loading and page layout finish on later looper turns, and balances are read back from the server
 * with coins.
 */
package com.welrenor.duomiread.read

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.support.v4.view.ViewPager
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.welrenor.duomiread.R
import com.welrenor.duomiread.bookstore.StoreTestSupport
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.dialog.UnlockChapterDialog
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.mvp.mine.recharge.RechargeActivity
import com.welrenor.duomiread.mvp.mine.setting.PayModeActivity
import com.welrenor.duomiread.mvp.mine.setting.SettingActivity
import com.welrenor.duomiread.mvp.mine.setting.control.ControlActivity
import com.welrenor.duomiread.mvp.mine.setting.turning.TurningActivity
import com.welrenor.duomiread.mvp.read.CurrentBookManager
import com.welrenor.duomiread.mvp.read.RandomReadActivity
import com.welrenor.duomiread.mvp.read.ReadActivity
import com.welrenor.duomiread.mvp.read.ReadSettingActivity
import com.welrenor.duomiread.mvp.read.lastpage.LastPageActivity
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.welrenor.duomiread.widget.page.PageLoader
import com.welrenor.duomiread.widget.page.PageMode
import com.welrenor.duomiread.widget.page.PageView
import com.welrenor.duomiread.widget.page.ReadSettingManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** Jobs 9, 13, 14 and 48 on books 1001 (free) and 1002 (chapters 4-6 at 12 coins / 120 beans) of the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ReadJobsTest : StoreTestSupport() {

    /** The reader as the book detail's read button opens it, with its controller. */
    private fun reader(id: String): ActivityController<ReadActivity> {
        // The detail screen gets the novel id as the NOVELID extra and must show a name before
        // read is tapped, so the tap acts on a loaded book.
        val d = launch(BookDetailActivity::class.java, intent(BookDetailActivity::class.java).putExtra(CommonConstants.NOVELID, id))
        assertTrue(waitUntil { d.findViewById<TextView>(R.id.nameTv).text.isNotEmpty() })
        val i = opens(d) { d.findViewById<View>(R.id.readTv).performClick() }
        // The intent the read button started is built into a ReadActivity with setup, which runs
        // create, start and resume. The wait then lasts until the loader reports its chapter open.
        val c = Robolectric.buildActivity(ReadActivity::class.java, i).setup()
        assertTrue(waitUntil { loader(c.get()).isChapterOpen })
        return c
    }

    private fun page(a: Activity) = a.findViewById<PageView>(R.id.readPage)
    /**
     * Throws on the !! when no book is current in CurrentBookManager.
     */
    private fun loader(a: Activity): PageLoader = page(a).getPageLoader(CurrentBookManager.collBook!!)
    private fun title(a: Activity) = a.findViewById<TextView>(R.id.novelNameTv).text.toString()

    /** A user's tap on [v] at [x] (a share of its width), then lets the app answer. */
    private fun touch(v: View, x: Float = 0.5f) {
        val t = SystemClock.uptimeMillis()
        // Down and up share one point. x is a share of the width, so 0.9 on a 480-wide view lands
        // at 432, the right side the tests use to turn forward, and 0.1 lands on the left side to
        // turn back; y is the vertical middle. The 50 ms gap keeps the gesture a tap rather than a
        // long press.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.width * x, v.height / 2f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.width * x, v.height / 2f, 0))
        settle(100)
    }

    private fun tapPage(a: Activity, x: Float) = touch(page(a), x)

    /** Opens the catalog drawer and taps the chapter called [name]. */
    private fun catalog(a: Activity, name: String) {
        a.findViewById<View>(R.id.catlogIv).performClick()
        val list = a.findViewById<ListView>(R.id.recyclerView)
        // Picks the first adapter item whose chapter title matches exactly; an unknown name throws
        // NoSuchElementException.
        val pos = (0 until list.adapter.count).first { (list.adapter.getItem(it) as com.welrenor.duomiread.widget.page.TxtChapter).title == name }
        // Clicks by position with no row view, then allows 300 ms for the chapter to load.
        list.performItemClick(null, pos, 0)
        settle(300)
    }

    /**
     * Only an UnlockChapterDialog that is still showing counts, so a closed dialog or any other
     * dialog reads as null.
     */
    private fun unlockDialog() = ShadowDialog.getLatestDialog()?.takeIf { it is UnlockChapterDialog && it.isShowing }
    private fun coins() = users.accountInfo().blockingFirst().bookCoin

    @Test
    fun job13_readerTurnsPagesAndChaptersKeepsTheRecordOffersSettingsAndEndsOnTheLastPage() {
        login()
        val c = reader("1001")
        val r = c.get()
        // Position 0 is the cover, so one forward tap reaches chapter 1 with pageStatus 2, the
        // paged text.
        tapPage(r, 0.9f) // from the cover to chapter 1
        assertTrue(waitUntil { loader(r).chapterPos == 1 && loader(r).pageStatus == 2 && title(r) == "第1章 初见" })
        assertEquals(2, loader(r).pageStatus) // paged text
        var turns = 0
        // Turns forward until chapter 2 is reached, capped at 20 taps so a stuck page ends the
        // loop instead of hanging.
        while (loader(r).chapterPos == 1 && turns++ < 20) tapPage(r, 0.9f)
        assertTrue(waitUntil { loader(r).chapterPos == 2 && loader(r).pageStatus == 2 })
        assertEquals("第2章 旧梦", title(r))
        // From chapter 2's first page, a backward tap returns to the previous chapter.
        tapPage(r, 0.1f) // back to chapter 1's last page
        assertEquals(1, loader(r).chapterPos)
        tapPage(r, 0.9f)
        // text size and page mode from the bottom settings dialog
        val size = ReadSettingManager.getInstance().textSizeLevel
        r.findViewById<View>(R.id.textIv).performClick()
        dialog()!!.findViewById<View>(R.id.mTvFontPlus).performClick()
        assertEquals(size + 1, ReadSettingManager.getInstance().textSizeLevel)
        dialog()!!.findViewById<View>(R.id.turnTv2).performClick()
        assertEquals(PageMode.SIMULATION, ReadSettingManager.getInstance().pageMode)
        assertEquals(ReadSettingActivity::class.java.name, opens(r) { dialog()!!.findViewById<View>(R.id.ll_more).performClick() }.component!!.className)
        // the record: reopened, the book is where it was left
        c.pause().stop().destroy()
        val again = reader("1001").get()
        assertEquals(2, loader(again).chapterPos)
        // to the book's end and one more turn: the last page
        catalog(again, loader(again).chapterCategory.last().title)
        assertTrue(waitUntil { loader(again).pageStatus == 2 })
        val last = opens(again) { repeat(20) { tapPage(again, 0.9f) } }
        assertEquals(LastPageActivity::class.java.name, last.component!!.className)
        // its recommended books show their view counts
        val end = launch(LastPageActivity::class.java, last)
        // A count is any recycler text made only of digits.
        fun counts() = end.window.decorView.findViewById<View>(R.id.recyclerView)?.let { texts(it) }?.filter { it.all(Char::isDigit) }.orEmpty()
        assertTrue(waitUntil { counts().isNotEmpty() })
    }

    @Test
    fun job14_lockedChapterUnlocksWithCoinsThroughTheDialog() {
        // The expected balance after the 12-coin unlock is 588. The button reads plain unlock, so
        // coins are paid rather than beans.
        login(coins = true)
        val r = reader("1002").get()
        catalog(r, "第4章 夜雨")
        assertTrue(waitUntil { unlockDialog() != null })
        val dlg = unlockDialog()!!.window!!.decorView
        assertTrue(texts(dlg).containsAll(listOf("解锁本章需 120书豆/12书币", "第4章 夜雨")))
        assertEquals("解锁", dlg.findViewById<TextView>(R.id.zfTv).text.toString()) // coins chosen: no beans
        dlg.findViewById<View>(R.id.zfTv).performClick()
        assertTrue(waitUntil { toast() == "解锁成功" })
        assertEquals(588, coins())
        // the page now holds the whole chapter, not the teaser the locked one gave
        val text = java.io.File(CommonConstants.BOOK_CACHE_PATH + "1002/第4章 夜雨.tz")
        assertTrue(waitUntil { text.exists() && text.readText().contains("人群渐渐散去") })
        assertTrue(waitUntil { loader(r).chapterPos == 4 && loader(r).pageStatus == 2 })
        // chapterCategory uses the same index as chapterPos 4, and isStatus marks that chapter
        // unlocked.
        assertTrue(loader(r).chapterCategory[4].isStatus) // and stays unlocked in the catalog
    }

    @Test
    fun job48_readSettingsSetAutoPayCoinsFirstAndTheNextLockedChapterPaysItself() {
        login(coins = true)
        val settings = launch(SettingActivity::class.java)
        // The control screen is only checked to open; the turn row then leads to
        // ReadSettingActivity.
        assertEquals(ControlActivity::class.java.name, opens(settings) { settings.findViewById<View>(R.id.controlLl).performClick() }.component!!.className)
        val rs = open(opens(settings) { settings.findViewById<View>(R.id.turnLl).performClick() }) as ReadSettingActivity
        val mode = rs.findViewById<View>(R.id.defaultPayModeLl)
        // The default pay mode row stays hidden until auto-pay is switched on by a real touch on
        // the switch bar.
        assertEquals(View.GONE, mode.visibility)
        touch(rs.findViewById(R.id.isAutoPaySb))
        settle()
        assertEquals(View.VISIBLE, mode.visibility)
        val pm = open(opens(rs) { mode.performClick() }) as PayModeActivity
        // Choosing coins first must show the check mark on that row.
        pm.findViewById<View>(R.id.turnLl2).performClick() // coins first
        assertEquals(View.VISIBLE, pm.findViewById<View>(R.id.turnIv2).visibility)
        val r = reader("1002").get()
        catalog(r, "第5章 转机")
        // With auto-pay on, chapter 5 must open straight to paged text with no unlock dialog.
        assertTrue(waitUntil { loader(r).chapterPos == 5 && loader(r).pageStatus == 2 })
        assertEquals(null, unlockDialog())
        // This is the same 588 that job 14 reaches after one unlock: one 12-coin chapter paid
        // automatically.
        assertEquals(588, coins())
        // the page mode screen nothing starts works by its Intent
        val t = launch(TurningActivity::class.java)
        t.findViewById<View>(R.id.turnLl2).performClick()
        assertEquals(PageMode.SIMULATION, ReadSettingManager.getInstance().pageMode)
        assertEquals(View.VISIBLE, launch(TurningActivity::class.java).findViewById<View>(R.id.turnIv2).visibility)
    }

    @Test
    fun job9_justLookOpensAHiddenTitleBookAndChangesIt() {
        login()
        val main = launch(MainActivity::class.java)
        tap(main, "书城")
        assertTrue(waitUntil { find(main, "男生") != null })
        tap(main, "男生")
        settle(1000)
        // Walks up to the ViewPager's direct child, which is the tab page holding v.
        fun pageOf(v: View): View { var p = v; while (p.parent !is ViewPager) p = p.parent as View; return p }
        fun tip(v: View): View? { // the floating icon of a tab other than the first
            // A non-zero left offset means the page is not the first tab.
            if (v.id == R.id.iv_tip_perfect && v.isShown && pageOf(v).left > 0) return v
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) tip(v.getChildAt(i))?.let { return it }
            return null
        }
        // Up to 50 waits of 200 ms, about ten seconds, for a later tab to lay out its icon.
        repeat(50) { if (tip(main.window.decorView) == null) settle(200) } // the store's pages load lazily
        val icon = tip(main.window.decorView)!!
        val page = pageOf(icon)
        (page.parent as ViewPager).setCurrentItem(page.left / page.width, false) // the user swipes to that tab
        settle()
        val rr = open(opens(main) { icon.performClick() })
        assertEquals(RandomReadActivity::class.java, rr.javaClass)
        // The title stays hidden until a tap, and the book is not yet on the shelf.
        assertEquals("书名被封印", rr.findViewById<TextView>(R.id.tv_title).text.toString()) // in the menu, hidden till a tap
        assertEquals("加入书架", rr.findViewById<TextView>(R.id.bookshelfIv).text.toString())
        val book = CurrentBookManager.collBook!!._id
        assertTrue(waitUntil { loader(rr).isChapterOpen })
        val next = opens(rr) { rr.findViewById<View>(R.id.tv_change_book).performClick() }
        assertEquals(RandomReadActivity::class.java.name, next.component!!.className)
        // Changing book must load a different collBook id.
        assertFalse(book == CurrentBookManager.collBook!!._id)
    }

    // ---- rules and harmless mistakes ----

    @Test
    fun aChapterThatCannotBeFetchedShowsTheFailure() {
        val r = reader("1001").get()
        // The server is stopped mid-read. It is restarted at the end on the configured or default
        // port so later tests find it.
        server.stop() // the network drops
        catalog(r, loader(r).chapterCategory.last().title)
        // Status 3 must show the failure, not a loader stuck at loading.
        assertTrue("page status " + loader(r).pageStatus, waitUntil { loader(r).pageStatus == 3 }) // 读取失败, not still loading
        server = StubServer.start(Integer.getInteger(StubServer.PORT_PROPERTY, StubServer.DEFAULT_PORT))
    }

    @Test
    fun anEmptyBalanceOffersRechargeAndAGuestIsSentToLogin() {
        // Not logged in: the locked chapter shows a dialog whose login button opens LoginActivity.
        val guest = reader("1002").get()
        catalog(guest, "第4章 夜雨")
        assertTrue(waitUntil { dialog() != null })
        assertEquals(LoginActivity::class.java.name, opens(guest) { tap(dialog()!!, "去登录") }.component!!.className)
        login()
        val r = reader("1002").get()
        catalog(r, "第4章 夜雨")
        assertTrue(waitUntil { unlockDialog() != null })
        val dlg = unlockDialog()!!.window!!.decorView
        // With a zero balance, the dialog's button becomes recharge and the balance tip shows.
        assertEquals("充值", dlg.findViewById<TextView>(R.id.zfTv).text.toString())
        assertEquals(View.VISIBLE, dlg.findViewById<View>(R.id.balanceTipTv).visibility)
        val re = opens(r) { dlg.findViewById<View>(R.id.zfTv).performClick() }
        assertEquals(RechargeActivity::class.java.name, re.component!!.className)
        // The recharge intent carries the book id under bookId. Nothing is charged, and chapter 4
        // stays locked.
        assertEquals("1002", re.getStringExtra("bookId"))
        assertEquals(0, coins())
        assertFalse(loader(r).chapterCategory[4].isStatus)
    }
}
