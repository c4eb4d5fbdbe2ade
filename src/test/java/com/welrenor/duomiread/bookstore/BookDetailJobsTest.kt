package com.welrenor.duomiread.bookstore

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.NovelDetRequest
import com.welrenor.duomiread.model.bean.UnlockChapterRequest
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.dialog.PurchaseChapterDialog
import com.welrenor.duomiread.mvp.mine.recharge.RechargeActivity
import com.welrenor.duomiread.mvp.read.CurrentBookManager
import com.welrenor.duomiread.mvp.read.ReadActivity
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Jobs 11, 12, 15 and 44 on book 1002 (6 chapters, 1-3 free, 12 coins each) of the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h4000dp")
class BookDetailJobsTest : StoreTestSupport() {

    /**
     * Defaults to book 1002. If the name never loads, the assertion message lists every text on
     * screen to show what loaded instead.
     */
    private fun detail(id: String = "1002"): Activity {
        val d = launch(BookDetailActivity::class.java, intent(BookDetailActivity::class.java).putExtra(CommonConstants.NOVELID, id))
        assertTrue(texts(d).toString(), waitUntil { d.findViewById<TextView>(R.id.nameTv).text.isNotEmpty() })
        return d
    }

    /**
     * Reads a text view's text by id; it throws if no view with that id exists under v.
     */
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun job11_detailShowsTheBookSimilarBooksAndShelvesAndReads() {
        login()
        val d = detail()
        assertTrue(texts(d).containsAll(listOf("城南旧事录", "夏木", "都市", "12书币/章", "加入书架")))
        val sim = d.findViewById<View>(R.id.recyclerViewSim)
        waitText({ sim }, "都市小神医") // same category first
        assertTrue(waitUntil { d.findViewById<RecyclerView>(R.id.recyclerViewGuesslike).adapter!!.itemCount > 0 })
        // The similar-books row for 都市小神医 opens detail for book 1006.
        assertEquals("1006", opens(d) { tap(sim, "都市小神医") }.getStringExtra(CommonConstants.NOVELID))
        d.findViewById<View>(R.id.addTv).performClick()
        // The add label changes after the server answers, and shelved() then confirms the change
        // on the server side.
        assertTrue(waitUntil { text(d.window.decorView, R.id.addTv) == "已加入书架" })
        assertTrue(shelved("1002"))
        val read = opens(d) { d.findViewById<View>(R.id.readTv).performClick() }
        assertEquals(ReadActivity::class.java.name, read.component!!.className)
        assertEquals("1002", CurrentBookManager.collBook!!._id)
    }

    @Test
    fun job12_catalogMarksLockedChaptersAndOpensTheReaderAtTheChapterInEitherOrder() {
        val d = detail()
        val c = open(opens(d) { d.findViewById<View>(R.id.checkCatlogLl).performClick() })
        val list = c.findViewById<RecyclerView>(R.id.recyclerView)
        waitText({ list }, "第6章 重逢")
        // Keeps only catalog rows that have the isFree marker, so other rows cannot shift the
        // six-entry list compared below.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.isFree) != null }
        // The marker shows on chapters 4 to 6, the paid ones, and is hidden on the free chapters 1
        // to 3.
        assertEquals(listOf(false, false, false, true, true, true), rows.map { it.findViewById<View>(R.id.isFree).visibility == View.VISIBLE })
        // The position extra is the chapter number itself: chapter 2 gives 2.
        assertEquals(2, opens(c) { tap(list, "第2章 风起") }.getIntExtra(CommonConstants.POSITION, -1))
        val r = open(opens(d) { d.findViewById<View>(R.id.checkCatlogLl).performClick() }) // again, reversed
        waitText(r, "第6章 重逢")
        // Tapping the order toggle flips its label, so waiting for the other label confirms the
        // list is reversed; chapter 6 still passes 6, so the extra does not depend on display
        // order.
        tap(r, "正序")
        assertTrue(waitUntil { find(r, "倒序") != null })
        assertEquals(6, opens(r) { tap(r.findViewById<View>(R.id.recyclerView), "第6章 重逢") }.getIntExtra(CommonConstants.POSITION, -1))
    }

    @Test
    fun job15_batchBuyShowsTiersDiscountAndVoucherThenPaysFromBalance() {
        // login(coins = true) leaves 600 coins, and the received prize adds the voucher shown in
        // the balance line.
        login(coins = true)
        users.receivePrizes().blockingFirst() // one voucher
        val d = detail()
        d.findViewById<View>(R.id.readBuy).performClick()
        assertTrue(waitUntil { ShadowDialog.getLatestDialog() is PurchaseChapterDialog })
        val dlg = dialog()!!
        assertEquals("余额：600书币+1书券", text(dlg, R.id.tv_balance))
        // Three chapters, 4 to 6, are still locked, so the default offer covers the following
        // three.
        assertEquals("购买后续3章节", text(dlg, R.id.typeTv))
        // Tier labels are the two-character texts ending in the chapter suffix; exactly the tiers
        // of 2 and 3 chapters show.
        assertEquals(listOf("2章", "3章"), texts(dlg).filter { it.endsWith("章") && it.length == 2 })
        assertEquals("9.5折", text(dlg, R.id.tv_discount2))
        dlg.findViewById<View>(R.id.tv_2).performClick()
        assertEquals("第6章：第6章 重逢", text(dlg, R.id.tv_end_chapter))
        assertEquals("需支付: 22书币", text(dlg, R.id.tv_pay_tip2)) // 2 chapters at 11 after one voucher
        dlg.findViewById<View>(R.id.zfTv).performClick()
        assertTrue(waitUntil { toast() == "购买成功" })
        // 600 coins minus the 22 paid leaves 578 on the server.
        assertEquals(578, users.accountInfo().blockingFirst().bookCoin)
        // Afterwards the server's catalog reports every chapter of 1002 as purchased.
        assertTrue(store.getCatalog(NovelDetRequest("1002")).blockingFirst().all { it.purchaseState })
    }

    @Test
    fun theLastLockedChapterIsBoughtAlone() {
        login(coins = true)
        // Unlocking chapters 4 and 5 directly on the server leaves chapter 6 as the only locked
        // one, so the offer shrinks to one chapter.
        for (section in listOf("4", "5")) store.unlockChapter(UnlockChapterRequest("1002", section, "0")).blockingFirst()
        val d = detail()
        d.findViewById<View>(R.id.readBuy).performClick()
        assertTrue(waitUntil { ShadowDialog.getLatestDialog() is PurchaseChapterDialog })
        val dlg = dialog()!!
        assertEquals("购买后续1章节", text(dlg, R.id.typeTv))
        dlg.findViewById<EditText>(R.id.edit_chapter).setText("1")
        dlg.findViewById<View>(R.id.tv_5).performClick()
        // With one locked chapter left, the purchase ends at chapter 6, the book's last.
        assertEquals("第6章：第6章 重逢", text(dlg, R.id.tv_end_chapter))
        dlg.findViewById<View>(R.id.zfTv).performClick()
        assertTrue(waitUntil { toast() == "购买成功" })
        assertTrue(store.getCatalog(NovelDetRequest("1002")).blockingFirst().all { it.purchaseState })
    }

    @Test
    fun job44_shareTheBookThroughTheShareSheet() {
        login()
        val d = detail()
        d.findViewById<View>(R.id.shareIv).performClick()
        // The share sheet is a dialog that shows after the click, so the test waits until its
        // option exists.
        assertTrue(waitUntil { dialog()?.findViewById<View>(R.id.appbase_share_wechat) != null })
        dialog()!!.findViewById<View>(R.id.appbase_share_wechat).performClick()
        assertTrue(waitUntil { toast() == "分享成功" })
    }

    // ---- rules and harmless mistakes ----

    @Test
    fun emptyBalanceOffersRechargeAndGuestsAreSentToLogin() {
        // As a guest, both share and buy start LoginActivity instead of acting, and share also
        // shows a toast.
        val guest = detail()
        assertEquals(LoginActivity::class.java.name, opens(guest) { guest.findViewById<View>(R.id.shareIv).performClick() }.component!!.className)
        assertEquals("请登录后分享", toast())
        assertEquals(LoginActivity::class.java.name, opens(guest) { guest.findViewById<View>(R.id.readBuy).performClick() }.component!!.className)
        login()
        val d = detail()
        // Signed in without a recharge, the balance cannot pay, so the pay button carries the
        // recharge label and opens RechargeActivity.
        d.findViewById<View>(R.id.readBuy).performClick()
        assertTrue(waitUntil { ShadowDialog.getLatestDialog() is PurchaseChapterDialog })
        val dlg = dialog()!!
        assertEquals("充值解锁", text(dlg, R.id.zfTv))
        assertEquals(RechargeActivity::class.java.name, opens(d) { dlg.findViewById<View>(R.id.zfTv).performClick() }.component!!.className)
    }
}
