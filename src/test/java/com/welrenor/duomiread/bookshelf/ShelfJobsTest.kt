package com.welrenor.duomiread.bookshelf

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.mine.MineSupport
import com.welrenor.duomiread.model.bean.ShelfListRequest
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.mvp.bookshelf.index.BookshelfFragment
import com.welrenor.duomiread.mvp.bookshelf.index.EditBookShelfActivity
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.mvp.mine.readhistory.ReadHistoryActivity
import com.welrenor.duomiread.mvp.read.CurrentBookManager
import com.welrenor.duomiread.mvp.read.ReadActivity
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Jobs 16 to 19: the shelf tab, adding and removing books, reading history, daily sign-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h4000dp")
class ShelfJobsTest : MineSupport() {

    /**
     * Finds the shelf tab among the main activity's fragments. first throws if no fragment is a
     * BookshelfFragment, and !! fails if its view is not created yet, so call this only after
     * launch has set the activity up.
     */
    private fun shelfOf(main: MainActivity): View =
        main.supportFragmentManager.fragments.first { it is BookshelfFragment }.view!!

    /** The book names the shelf's grid shows, in its order. */
    private fun names(shelf: View): List<String> {
        // Only rows the RecyclerView has attached are read, which is why the tall screen qualifier
        // matters: on a short screen, books off screen would be missing from the result.
        val grid = shelf.findViewById<RecyclerView>(R.id.recyclerView)
        // mapNotNull skips children without a name view, and isShown drops hidden ones; with three
        // shelved books this yields their three names in display order.
        return (0 until grid.childCount).mapNotNull { grid.getChildAt(it).findViewById<TextView>(R.id.nameTv) }
            .filter { it.isShown }.map { it.text.toString() }
    }

    /**
     * Reads the shelf from the server, bypassing the UI, and returns novel ids in the server's
     * order; records!! fails the test if the response carries no list.
     */
    private fun serverShelf() = shelf.shelvesList(ShelfListRequest(2, 1, 20)).blockingFirst().records!!.map { it.novelId }

    @Test
    fun job16_shelfShowsTheServersBooksSortsByNameAndOpensABookWhereItWasLeft() {
        login()
        shelve("1002")
        Thread.sleep(1100) // a later shelving time: the server lists the newest first
        shelve("1003"); shelve("1001"); read("1003", 2)
        // Books were shelved as 1002, then 1003 and 1001 more than a second later, so newest-first
        // puts 1002, the book named below, last.
        val main = launch(MainActivity::class.java)
        val shelfView = shelfOf(main)
        await { names(shelfView).size == 3 }
        assertEquals("城南旧事录", names(shelfView).last())
        // The recently-read panel appears because book 1003 has a reading record from read above.
        assertEquals(View.VISIBLE, shelfView.findViewById<View>(R.id.nearlyReadRl).visibility)
        // 2 of 8 chapters is 0.25, shown with two decimals.
        assertTrue(shows(shelfView, "25.00%")) // chapter 2 of 8
        await { popupShows("阅读时长奖励上线") } // the newest unread system message drops down
        tap(shelfView.findViewById<View>(R.id.more_image))
        tap(popupView(), "书名排序")
        await { names(shelfView) == listOf("城南旧事录", "星河剑主", "问道青云") }
        // the cover opens like a book, then the reader starts at the chapter the server holds
        val cover = shelfView.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(2).findViewById<View>(R.id.book)
        // After the name sort, the third child holds the third name in the expected list, and the
        // assertions below tie that cover to book 1003.
        tap(cover)
        await { started(main) == ReadActivity::class.java.name }
        assertEquals("1003", CurrentBookManager.collBook!!._id)
        // The local record's chapter 2 matches read("1003", 2) on the server, so the reader
        // resumes at the chapter the server holds.
        assertEquals(2, BookRepository.getInstance().getBookRecord("1003").chapter)
    }

    @Test
    fun job17_detailAddsBehindLoginAndManageBooksRemovesFromTheShelf() {
        // Opened as a guest, so the first tap on the add button must lead to login instead of
        // shelving.
        val detail = launch(BookDetailActivity::class.java, intent(BookDetailActivity::class.java).putExtra(CommonConstants.NOVELID, "1004"))
        tap(detail.findViewById<View>(R.id.addTv))
        assertEquals(LoginActivity::class.java.name, started(detail))
        login()
        shelve("1001")
        // The same detail activity, now signed in, adds 1004 next to 1001 on the server, which
        // gives the shelf two books.
        tap(detail.findViewById<View>(R.id.addTv))
        await { serverShelf().contains("1004") }
        val main = launch(MainActivity::class.java)
        val shelfView = shelfOf(main)
        await { names(shelfView).size == 2 }
        tap(shelfView.findViewById<View>(R.id.more_image))
        // opens returns the intent the popup's manage item starts from the main activity.
        val edit = opens(main) { tap(popupView(), "管理书籍") }
        assertTrue(edit is EditBookShelfActivity)
        // Ticking one book sets the delete label's count to one. Deleting finishes the edit
        // screen, and the server then keeps only 1001, so the ticked title is book 1004.
        tap(root(edit), "深空信号")
        tap(root(edit), "删除（1）")
        await { edit.isFinishing }
        assertEquals(listOf("1001"), serverShelf())
    }

    @Test
    fun job18_historyListsReadBooksAddsOneToTheShelfAndDeletesOne() {
        login()
        // Two books read but only 1002 shelved, so history marks one as already on the shelf and
        // offers the add button for the other.
        read("1001", 2); read("1002", 1); shelve("1002")
        val history = launch(ReadHistoryActivity::class.java)
        await { shows(root(history), "星河剑主") && shows(root(history), "城南旧事录") }
        assertTrue(shows(root(history), "已在书架"))
        tap(root(history), "加入书架")
        // The add button disappears once its row is shelved, and the server check below confirms
        // both ids.
        await { !shows(root(history), "加入书架") }
        assertEquals("添加书架成功", toast())
        assertTrue(serverShelf().containsAll(listOf("1001", "1002")))
        tap(history.findViewById<View>(R.id.more_image)) // edit mode
        tap(root(history), "星河剑主")
        tap(root(history), "删除（1）")
        await { !shows(root(history), "星河剑主") }
        assertEquals("已删除1本", toast())
        // After 星河剑主 is deleted, the server's history, read directly, holds only the other title.
        assertEquals(listOf("城南旧事录"), shelf.readHistoryList(ShelfListRequest(1, 1, 20)).blockingFirst().map { it.novelName })
    }

    @Test
    fun job19_signInOnceADayWithTheServersRewardAndASecondTapGoesReading() {
        login()
        val main = launch(MainActivity::class.java)
        val shelfView = shelfOf(main)
        // The sign dialog's texts arrive after it opens, hence the await before checking that the
        // day count is zero.
        tap(shelfView.findViewById<View>(R.id.signStatusTv1))
        val sign = dialog()!!
        await { sign.findViewById<TextView>(R.id.tv_sign_record).text == "今日可领取10书币" }
        assertEquals("0", sign.findViewById<TextView>(R.id.tv_sign_day).text.toString())
        tap(sign.findViewById<View>(R.id.tv_sign))
        // Signing in makes a prize dialog the latest one while the sign dialog stays open; its
        // button and counters update to day 1, and 10 coins are credited on the server.
        await { dialog() != sign && dialogShows("书币+10") } // the prize dialog
        await { sign.findViewById<TextView>(R.id.tv_sign).text == "今日已签到，去阅读" }
        assertEquals("1", sign.findViewById<TextView>(R.id.tv_sign_day).text.toString())
        assertEquals("明日继续,可领取20书豆", sign.findViewById<TextView>(R.id.tv_sign_record).text.toString())
        assertEquals(10, account().bookCoin)
        // signed today: the button leads to the bookstore, no second sign-in reaches the server
        tap(sign.findViewById<View>(R.id.tv_sign))
        // The second tap closes the dialog and moves the main pager to page 1; the balance staying
        // at 10 shows that no second sign-in was counted.
        assertFalse(sign.isShowing)
        await { main.findViewById<android.support.v4.view.ViewPager>(R.id.viewPager).currentItem == 1 }
        assertEquals(10, account().bookCoin)
    }

    @Test
    fun loggedOutShelfAndSignAndEmptyChoicesAreRefused() {
        // No login here, so the shelf shows its empty message, and the sign button answers with a
        // toast and starts login.
        val main = launch(MainActivity::class.java)
        val shelfView = shelfOf(main)
        await { shows(shelfView, "书架空空,去书城添加几本好书吧") }
        tap(shelfView.findViewById<View>(R.id.signStatusTv1))
        assertEquals("您还没有登录，请先登录", toast())
        assertEquals(LoginActivity::class.java.name, started(main))
        // logged in with an empty shelf: nothing to manage
        login()
        // Logged in but with nothing shelved, managing is refused by a toast instead of opening
        // the edit screen.
        tap(shelfView.findViewById<View>(R.id.more_image))
        tap(popupView(), "管理书籍")
        assertEquals("当前书架没有书籍", toast())
        // history with nothing ticked cannot delete
        read("1001", 1)
        val history = launch(ReadHistoryActivity::class.java)
        await { shows(root(history), "星河剑主") }
        tap(history.findViewById<View>(R.id.more_image))
        // In edit mode with no row ticked, the submit view is disabled, so an empty delete cannot
        // be sent.
        assertFalse(history.findViewById<View>(R.id.tv_submit).isEnabled)
    }
}
