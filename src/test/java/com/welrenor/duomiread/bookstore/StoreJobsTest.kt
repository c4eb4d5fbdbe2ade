package com.welrenor.duomiread.bookstore

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.mvp.bookstore.booklist.BookListActivity
import com.welrenor.duomiread.mvp.bookstore.category.CategoryActivity
import com.welrenor.duomiread.mvp.bookstore.custom.CustomizedActivity
import com.welrenor.duomiread.mvp.bookstore.index.BookstoreFragment
import com.welrenor.duomiread.mvp.bookstore.recommend.BookListCenterActivity
import com.welrenor.duomiread.mvp.bookstore.recommend.RecommendBookListActivity
import com.welrenor.duomiread.mvp.bookstore.search.SearchActivity
import com.welrenor.duomiread.mvp.dialog.EventDialog2
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.mvp.mine.vip.VipExclusiveActivity
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.zennorex.appbase.snap.CarouselLayoutManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Jobs 4, 5, 6, 7, 8, 10 and 38 against the server stand-in's seed catalogue. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h4000dp")
class StoreJobsTest : StoreTestSupport() {
    /**
     * Short alias for the extra key that screens use to pass a book or list id.
     */
    private val novel = CommonConstants.NOVELID

    @Test
    fun job4_storeTabShowsTheServersTabsSectionsAndOpensBooksAndLists() {
        val main = launch(MainActivity::class.java)
        // The store is a tab of MainActivity, reached by tapping its label; its sections load from
        // the server, hence the wait.
        tap(main, "书城")
        waitText(main, "主编力荐")
        assertTrue(texts(main).containsAll(listOf("精选", "男生", "女生", "热门榜单", "分类", "VIP专区")))
        // Checks that the latest dialog created, which may not still be showing, is the event
        // pop-up raised on page 0.
        assertTrue(ShadowDialog.getLatestDialog() is EventDialog2) // page 0's pop-up
        assertEquals("1001", opens(main) { tap(main, "星河剑主") }.getStringExtra(novel))
        val more = opens(main) { main.findViewById<View>(R.id.checkMore).performClick() }
        assertEquals(BookListActivity::class.java.name, more.component!!.className)
        assertEquals(CategoryActivity::class.java.name, opens(main) { tap(main, "分类") }.component!!.className)
        // a guest's footer card at the end of the first tab leads to sign-in
        val tab0 = (main.supportFragmentManager.fragments.first { it is BookstoreFragment }).childFragmentManager.fragments
            .first { it.arguments?.getString("pos") == "0" }.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // The first tab's fragment is the child whose pos argument is "0". Its list's last item is
        // the footer, and scrolling there and settling binds it so findViewById can reach its
        // button. No login() ran, so that button starts LoginActivity.
        tab0.scrollToPosition(tab0.adapter!!.itemCount - 1)
        settle()
        val buy = opens(main) { tab0.findViewById<View>(R.id.rl_bug_now).performClick() }
        assertEquals(LoginActivity::class.java.name, buy.component!!.className)
    }

    @Test
    fun aCarouselOpensTheBookTappedInItsMiddle() {
        val main = launch(MainActivity::class.java)
        tap(main, "书城")
        waitText(main, "主编力荐")
        // Collects, depth first, every RecyclerView under v that uses the carousel layout manager;
        // first() below takes the earliest found and throws if there is none.
        fun carousels(v: View): List<RecyclerView> = (if (v is RecyclerView && v.layoutManager is CarouselLayoutManager) listOf(v) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { carousels(v.getChildAt(it)) } else emptyList())
        val carousel = carousels(main.window.decorView).first()
        // currentPosition is the adapter position the carousel holds in its middle; the wait that
        // follows lets that item bind before it is clicked.
        val middle = (carousel.layoutManager as CarouselLayoutManager).currentPosition
        assertTrue(waitUntil { carousel.findViewHolderForAdapterPosition(middle) != null })
        @Suppress("UNCHECKED_CAST")
        val books = carousel.adapter!!.javaClass.getDeclaredField("list").apply { isAccessible = true }.get(carousel.adapter) as List<IndexTabBean.Lists.DicType.Novel>
        // Passes only if clicking the middle item opens that same book's id.
        assertEquals(books[middle].novelId, opens(main) { carousel.findViewHolderForAdapterPosition(middle)!!.itemView.performClick() }.getStringExtra(novel))
    }

    @Test
    fun job5_categoriesOfBothSexesOpenTheirBookList() {
        // With IsBOY true the first list shows 玄幻; tapping 女生 later switches to a list that shows
        // 古言.
        val cat = launch(CategoryActivity::class.java, intent(CategoryActivity::class.java).putExtra("IsBOY", true))
        waitText(cat, "玄幻", "玄幻热门 | 玄幻新书")
        val list = opens(cat) { tap(cat, "玄幻") }
        // The category's id and name travel as the TYPEID and TITLE extras, here "3" and "玄幻".
        assertEquals("3", list.getStringExtra("TYPEID"))
        assertEquals("玄幻", list.getStringExtra("TITLE"))
        tap(cat, "女生")
        waitText(cat, "古言")
    }

    @Test
    fun job6_bookListShowsTheCategorysBooksWithBanner() {
        // With isFromSearch false the banner shows; the last test passes true and expects it
        // hidden.
        val list = launch(BookListActivity::class.java, intent(BookListActivity::class.java)
            .putExtra("TITLE", "玄幻").putExtra("TYPEID", "3").putExtra("isFromSearch", false))
        waitText(list, "星河剑主", "万古战神")
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.loopLayout).visibility)
        assertEquals("1005", opens(list) { tap(list, "万古战神") }.getStringExtra(novel))
    }

    @Test
    fun job7_curatedListsAndAddAllToShelfBehindLogin() {
        val center = launch(BookListCenterActivity::class.java)
        assertTrue(waitUntil { texts(center).containsAll(listOf("精选", "男生", "女生", "悬疑")) })
        // The NOVELID key carries the list id "2" here, not a book id.
        val rec = launch(RecommendBookListActivity::class.java, intent(RecommendBookListActivity::class.java).putExtra(novel, "2"))
        waitText(rec, "专题共6本")
        assertNotNull(find(rec, "万古战神"))
        // Before login, the add-all button starts LoginActivity. After login the same button
        // shelves the list's six books, and each is then confirmed on the server.
        val gate = opens(rec) { rec.findViewById<View>(R.id.addLl).performClick() }
        assertEquals(LoginActivity::class.java.name, gate.component!!.className)
        login()
        rec.findViewById<View>(R.id.addLl).performClick()
        assertTrue(waitUntil { find(rec, "已全部添加") != null })
        assertTrue(listOf("1005", "1001", "1003", "1007", "1004", "1002").all { shelved(it) })
    }

    @Test
    fun job8_vipZoneShowsSectionsListsAndOffer() {
        login()
        val vip = launch(VipExclusiveActivity::class.java)
        waitText(vip, "编辑部的私藏", "10元开通")
        assertTrue(texts(vip).containsAll(listOf("VIP热读", "VIP书单", "热血不眠夜", "男生", "女生")))
        // The first VIP book-list entry passes list id "1" under the same key.
        assertEquals("1", opens(vip) { vip.findViewById<View>(R.id.rl_booklist1).performClick() }.getStringExtra(novel))
    }

    @Test
    fun job10_searchShowsHotWordsRecommendationsResultsAndHistory() {
        val s = launch(SearchActivity::class.java)
        val box = s.findViewById<EditText>(R.id.searchEt)
        // The hint and the recommendations both come from the server, so they are awaited
        // together.
        assertTrue(waitUntil { box.hint?.toString() == "星河剑主" && find(s.findViewById<View>(R.id.recyclerViewRecommend), "晴天的约定") != null })
        assertTrue(texts(s.findViewById<View>(R.id.recyclerViewHot)).size >= 10)
        // Setting the text is enough to bring up results; no action key is sent here.
        box.setText("神医")
        waitText({ s.findViewById<View>(R.id.recyclerViewResult) }, "都市小神医")
        assertEquals("1006", opens(s) { tap(s.findViewById<View>(R.id.recyclerViewResult), "都市小神医") }.getStringExtra(novel))
        // Clearing the box brings back the history panel, which now holds the query just made.
        box.setText("")
        assertTrue(waitUntil { find(s.findViewById<View>(R.id.recyclerViewHis), "神医") != null })
    }

    @Test
    fun job38_preferenceChoosesTypesAndShelvesTheRecommendedBooks() {
        login()
        val c = launch(CustomizedActivity::class.java)
        // The submit label counts chosen types out of a maximum of 4, starting at 0/4.
        waitText(c, "玄幻", "确定 (0/4)")
        tap(c, "玄幻")
        tap(c, "确定 (1/4)")
        // Confirming shows a dialog of recommended books; both 万古战神 and 星河剑主 must appear in it.
        assertTrue(waitUntil { dialog()?.let { find(it, "万古战神") } != null })
        assertNotNull(find(dialog()!!, "星河剑主")) // the chosen type's books
        dialog()!!.findViewById<View>(R.id.btnSubmit).performClick()
        // Submitting the dialog finishes the activity, and 1001 and 1005 are then found shelved on
        // the server.
        assertTrue(waitUntil { c.isFinishing })
        assertTrue(shelved("1001") && shelved("1005"))
    }

    // ---- rules and harmless mistakes ----

    @Test
    fun searchEmptyQueryUsesTheHintHistoryIsCappedAndCleared() {
        val s = launch(SearchActivity::class.java)
        val box = s.findViewById<EditText>(R.id.searchEt)
        assertTrue(waitUntil { box.hint?.toString() == "星河剑主" })
        // Searching with an empty box fills it with the hint text and runs that search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH) // empty box
        assertEquals("星河剑主", box.text.toString())
        assertTrue(waitUntil { find(s.findViewById<View>(R.id.recyclerViewResult), "星河剑主") != null })
        // Each setText counts as a query, so w1 through w11 give eleven entries before the cap
        // applies.
        for (i in 1..11) box.setText("w$i")
        box.setText("")
        assertTrue(waitUntil { find(s.findViewById<View>(R.id.recyclerViewHis), "w11") != null })
        // find matches whole texts, so w10 and w11 do not count as w1; its absence shows the
        // oldest entry was dropped.
        assertNull(find(s.findViewById<View>(R.id.recyclerViewHis), "w1"))
        // The number of texts shown in the history list must equal SEARCH_HISTORY_MAX.
        assertEquals(CommonConstants.SEARCH_HISTORY_MAX, texts(s.findViewById<View>(R.id.recyclerViewHis)).size)
        s.findViewById<View>(R.id.removeHisTv).performClick()
        // Clearing asks for confirmation; once confirmed, the whole history section is hidden.
        tap(dialog()!!, "确认")
        assertTrue(waitUntil { s.findViewById<View>(R.id.searchHisLl).visibility == View.GONE })
    }

    @Test
    fun preferenceAllowsAtMostFourTypesAndListFromSearchHasNoBanner() {
        login()
        val c = launch(CustomizedActivity::class.java)
        waitText(c, "悬疑")
        // Five types are tapped: the fifth is refused with a toast, and the label stays at 4/4.
        for (t in listOf("玄幻", "都市", "仙侠", "科幻", "古言")) tap(c, t)
        assertEquals("最多只能选择4项哦", toast())
        assertNotNull(find(c, "确定 (4/4)"))
        val list = launch(BookListActivity::class.java, intent(BookListActivity::class.java)
            .putExtra("TITLE", "编辑部的私藏").putExtra("TYPEID", "1").putExtra("isFromSearch", true))
        waitText(list, "凤栖梧桐")
        // Opened from search, the same list screen keeps its banner hidden.
        assertFalse(list.findViewById<View>(R.id.loopLayout).visibility == View.VISIBLE)
    }
}
