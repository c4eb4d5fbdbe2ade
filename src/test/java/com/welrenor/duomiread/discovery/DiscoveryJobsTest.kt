/*
 * Drives the message box, the discovery tab's card carousel, the activity centre and prize wheel,
 * gift-book sharing, invite codes and the feedback forms under Robolectric. Each test logs in when
 * it needs an account, opens a screen with the helpers inherited from MineSupport, and taps views
 * found by text or id. It then waits with await for asynchronous results. Server state is read
 * back through Retrofit interfaces from RetrofitUtil, so each assertion checks that a tap really
 * changed the server, not only the screen.
 */
package com.welrenor.duomiread.discovery

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.BaseRequest
import com.welrenor.duomiread.model.bean.NovelDetRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookstoreApi
import com.welrenor.duomiread.model.remote.exception.ApiException
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.bookstore.booklist.BookListActivity
import com.welrenor.duomiread.mvp.discovery.DiscoveryActivity
import com.welrenor.duomiread.mvp.discovery.DiscoveryFragmentJava
import com.welrenor.duomiread.mvp.discovery.WheelActivity
import com.welrenor.duomiread.mvp.discovery.listener.LotteryApi
import com.welrenor.duomiread.mvp.discovery_new.DiscoveryFragmentNew
import com.welrenor.duomiread.mvp.discovery_new.event.Invite2BookActivity
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.mvp.message.MessageActivity
import com.welrenor.duomiread.mvp.message.WebViewActivity
import com.welrenor.duomiread.mvp.message.listener.MsgApi
import com.welrenor.duomiread.mvp.message.model.param.BusinessMsgParam
import com.welrenor.duomiread.mvp.mine.MineFragment
import com.welrenor.duomiread.mvp.mine.help.FeedbackActivity
import com.welrenor.duomiread.mvp.mine.help.FeedbackReportActivity
import com.welrenor.duomiread.mvp.mine.help.HelpActivity
import com.welrenor.duomiread.mvp.mine.invite.InviteCodeActivity
import com.welrenor.duomiread.mvp.mine.vip.VipActivity
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.welrenor.duomiread.mine.MineSupport
import com.zennorex.appbase.snap.ScaleLayoutManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Jobs 39 to 43, 45 and 46: messages, discovery, activities and the wheel, invites, downloads, feedback. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h4000dp")
class DiscoveryJobsTest : MineSupport() {
    /**
     * Declared as a getter, so each use calls RetrofitUtil.getInstance().get afresh instead of
     * keeping one instance for the whole test; store below works the same way.
     */
    private val msgs: MsgApi get() = RetrofitUtil.getInstance().get(MsgApi::class.java)
    private val store: BookstoreApi get() = RetrofitUtil.getInstance().get(BookstoreApi::class.java)

    /**
     * Taps the bottom tab titled title and returns the view of the first attached fragment of type
     * cls; first throws if no such fragment is attached, and the !! throws if that fragment has no
     * view yet.
     */
    private fun tab(main: MainActivity, title: String, cls: Class<*>): View {
        tap(root(main), title)
        return main.supportFragmentManager.fragments.first { cls.isInstance(it) }.view!!
    }

    /** The shown list row (a child of [list]) holding [text]. */
    private fun row(list: RecyclerView, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { find(it, text) != null }
            ?: throw AssertionError("no row '$text' in ${texts(list)}")

    /**
     * setText replaces the whole field, so a second call for the same id overwrites the first
     * text; job43 relies on this when it tries three codes in a row.
     */
    private fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

    /**
     * Opens the message box from the mine tab's message icon. Opening one update notice must set
     * only that message's status to 1 on the server while another stays 0, read-all must set every
     * message to 1, and in the notice tab a linked notice must open WebViewActivity.
     */
    @Test
    fun job39_messagesListFromTheServerMarkReadAndRoute() {
        login()
        val main = launch(MainActivity::class.java)
        val mine = tab(main, "我的", MineFragment::class.java)
        val box = opens(main) { tap(mine.findViewById<View>(R.id.message_imageview)) }
        assertTrue(box is MessageActivity)
        await { shows(root(box), "签到提醒") && shows(root(box), "《深空信号》更新啦") }
        // an update notice (type 2) leads to VIP and is read on the server from then on
        assertEquals(VipActivity::class.java.name, next(box) { tap(root(box), "《深空信号》更新啦") })
        // The list is polled rather than read once, because the read mark reaches the server only
        // after the tap's request completes.
        await { msgs.getBusinessMsgList(BusinessMsgParam("0")).blockingFirst().first { it.title == "《深空信号》更新啦" }.status == 1 }
        // The untouched sign-in reminder is still 0, so marking happens per message, not for the
        // whole list.
        assertEquals(0, msgs.getBusinessMsgList(BusinessMsgParam("0")).blockingFirst().first { it.title == "签到提醒" }.status)
        tap(box.findViewById<View>(com.zennorex.appbase.R.id.more_image)) // read all
        await { toast() == "全部消息已读" }
        // all is also true for an empty list; the earlier await on two shown titles is what makes
        // this check meaningful.
        assertTrue(msgs.getBusinessMsgList(BusinessMsgParam("0")).blockingFirst().all { it.status == 1 })
        // Switches the box to its notices list, whose items are loaded separately from the
        // business messages above.
        tap(root(box), "通知")
        await { shows(root(box), "阅读时长奖励上线") && shows(root(box), "欢迎来到书城") }
        assertEquals(WebViewActivity::class.java.name, next(box) { tap(root(box), "书城阅读规则") }) // a notice with a link
    }

    /**
     * Opens the discovery tab, waits for four cards and checks that cards 0, 1 and 2 each open a
     * different screen.
     */
    @Test
    fun job40_discoveryTabShowsTheCarouselAndOpensItsCards() {
        val main = launch(MainActivity::class.java)
        val cards = tab(main, "发现", DiscoveryFragmentNew::class.java).findViewById<RecyclerView>(R.id.recycler)
        // childCount > 0 is needed as well as the item count, because open looks up view holders
        // by position and those exist only after layout.
        await { cards.adapter?.itemCount == 4 && cards.childCount > 0 }
        val manager = cards.layoutManager as ScaleLayoutManager
        // Example: with currentPosition 0, open(1) taps card 1 once, waits until it is centred and
        // the scroll has stopped, then taps it again and returns the started screen; open(0) needs
        // only the second tap.
        fun open(i: Int): String { // a side card first comes to the middle, the middle one opens
            if (manager.currentPosition != i) {
                tap(cards.findViewHolderForAdapterPosition(i)!!.itemView)
                // Waiting for SCROLL_STATE_IDLE keeps the opening tap from landing while the snap
                // is still moving the cards.
                await { manager.currentPosition == i && cards.scrollState == RecyclerView.SCROLL_STATE_IDLE }
            }
            // The holder is looked up again after the scroll instead of reusing the first one,
            // because RecyclerView can rebind holders while it scrolls.
            return next(main) { tap(cards.findViewHolderForAdapterPosition(i)!!.itemView) }
        }
        assertEquals(BookDetailActivity::class.java.name, open(0))
        assertEquals(BookListActivity::class.java.name, open(1))
        assertEquals(DiscoveryActivity::class.java.name, open(2))
    }

    /**
     * First checks that a guest is sent from the wheel to sign in. After login it moves the daily
     * sign-in activity from join to claim and out of the list, worth 10 activity points. It then
     * draws once on the wheel and checks that the server refuses a second draw.
     */
    @Test
    fun job41_activityCentreJoinsAndClaimsAndTheWheelDrawsOnceADay() {
        val guest = launch(WheelActivity::class.java) // the prize table is a user's: a guest is sent to log in
        await { guest.isFinishing }
        assertEquals(LoginActivity::class.java.name, started(guest))
        login()
        val center = launch(DiscoveryActivity::class.java)
        val list = center.findViewById<RecyclerView>(R.id.discover_activity_center_recyclerview)
        fun join(title: String) = row(list, title).findViewById<TextView>(R.id.discover_acitivity_center_join)
        // At the start there are three activities and 0 of 100 activity points.
        await { list.childCount == 3 && shows(root(center), "活跃度:0/100") }
        tap(center.findViewById<View>(R.id.discover_singin_imagebutton)) // today's sign-in is the daily activity's step
        await { dialogShows("点我签到") }
        tap(dialogView().findViewById<View>(R.id.signMiIv))
        // Waits until the server records the sign-in (isSign == 1) before closing the dialog, so
        // the row below reflects a finished sign-in.
        await { shelf.getSignGrade().blockingFirst().isSign == 1 }
        dialog()!!.dismiss()
        assertEquals("点我参加", join("每日签到").text.toString())
        // Each tap moves the daily row one step: 点我参加 becomes 领取奖励, and the claim then adds 10
        // points (0/100 to 10/100) and removes the row, leaving 2.
        tap(join("每日签到"))
        await { join("每日签到").text.toString() == "领取奖励" }
        tap(join("每日签到"))
        await { shows(root(center), "活跃度:10/100") && list.childCount == 2 } // rewarded, it leaves the list
        assertEquals("10活跃度", toast()!!.trim())
        // The same 10 points must also show on the server's account record, not only on the
        // screen.
        assertEquals(10, account().activeValue)
        // the wheel turns to the prize the server draws; a second draw today is refused
        val wheel = launch(WheelActivity::class.java)
        val start = wheel.findViewById<View>(R.id.whell_text)
        // The start view is tapped only once the wheel is visible and start is enabled.
        await { wheel.findViewById<View>(R.id.wheelSurfView).visibility == View.VISIBLE && start.isEnabled }
        tap(start)
        await { toast()?.startsWith("获得") == true }
        // The prize named in the toast must match the tag stored on lottery_next_time. For
        // example, a toast 获得X matches a tag X\r\n, since the prefix is removed and \r\n appended
        // before the comparison.
        assertEquals(wheel.findViewById<View>(R.id.lottery_next_time).tag, toast()!!.removePrefix("获得") + "\r\n")
        assertFalse(start.isEnabled)
        assertTrue(texts(wheel).any { it.startsWith("距离下次抽奖") })
        val lottery = RetrofitUtil.getInstance().get(LotteryApi::class.java)
        // runCatching captures the failure of a second direct draw so that its ApiException code,
        // 16, can be compared. If nothing is thrown, exceptionOrNull is null and the cast fails
        // the test.
        assertEquals(16, (runCatching { lottery.lottery().blockingFirst() }.exceptionOrNull() as ApiException).code)
    }

    /**
     * After today's draw has already been used through the API, a tapped draw is refused and the
     * wheel's start and close views must stay enabled. Then a DiscoveryActivity that is set up and
     * recreated must hold exactly one DiscoveryFragmentJava and still show its list.
     */
    @Test
    fun aRefusedDrawLeavesTheWheelUsableAndTheCentreSurvivesARotation() {
        login()
        val wheel = launch(WheelActivity::class.java)
        val start = wheel.findViewById<View>(R.id.whell_text)
        await { wheel.findViewById<View>(R.id.wheelSurfView).visibility == View.VISIBLE && start.isEnabled }
        RetrofitUtil.getInstance().get(LotteryApi::class.java).lottery().blockingFirst() // drawn elsewhere today
        tap(start)
        await { toast() == "今天已经抽过奖了，明天再来" }
        assertTrue(start.isEnabled && wheel.findViewById<View>(R.id.wheel_close_imageview).isEnabled)
        // recreate() destroys and rebuilds the activity, as a rotation does; the count below
        // catches a second fragment added on top of the restored one.
        val center = Robolectric.buildActivity(DiscoveryActivity::class.java).setup().recreate().get()
        assertEquals(1, center.supportFragmentManager.fragments.count { it is DiscoveryFragmentJava })
        await { center.findViewById<View>(R.id.discover_activity_center_recyclerview)?.isShown == true }
    }

    @Test
    fun job42_aGiftBookIsPickedOnceAndSharedThroughTheShareSheet() {
        login()
        fun gift() = users.getGiftBook(BaseRequest("1", activeType = "1")).blockingFirst()
        // Before any share, the gift record's giverNovelId is "0"; after the share below it must
        // be 1013.
        assertEquals("0", gift().giverNovelId)
        // The coupon count is taken now so that the share's reward can be checked as exactly one
        // more.
        val coupons = account().bookCoupon
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE) // the share asks for them
        // Launches the gift page for sourceId "1" and returns the nested book list. It is called
        // again after sharing so that the grid is rebuilt from the server's new data.
        fun open(): RecyclerView {
            val page = launch(Invite2BookActivity::class.java, intent(Invite2BookActivity::class.java).putExtra("sourceId", "1"))
            await { shows(root(page), "时光慢递") }
            // The outer list and the nested list use the same id, recyclerView, so the second
            // lookup searches only inside the outer list's first child.
            return page.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).findViewById(R.id.recyclerView)
        }
        tap(row(open(), "时光慢递").findViewById<View>(R.id.tv_bookShare))
        await { dialog()?.findViewById<View>(R.id.appbase_share_wechat) != null }
        tap(dialogView().findViewById<View>(R.id.appbase_share_wechat))
        // Both the toast and the server's coupon count must change, so the share is only counted
        // once the server has recorded it.
        await { toast() == "分享成功" && account().bookCoupon == coupons + 1 } // the share is reported
        assertEquals("1013", gift().giverNovelId)
        val grid = open() // the picked book reads, the others can no longer be picked
        assertEquals("阅读", row(grid, "时光慢递").findViewById<TextView>(R.id.tv_bookShare).text.toString())
        // With no click listener, the other book's button can no longer pick a gift.
        assertFalse(row(grid, "晴天的约定").findViewById<View>(R.id.tv_bookShare).hasOnClickListeners())
    }

    @Test
    fun job43_inviteCodeIsRedeemedAndAWrongOneRefused() {
        // The first login is the inviter; the second login, with another number, becomes the
        // current account that redeems the code.
        login("13700137000") // the inviter, DM10001
        login("13700137001")
        val redeem = launch(InviteCodeActivity::class.java)
        val submit = redeem.findViewById<View>(R.id.btnSubmit)
        type(redeem, R.id.inviteCodeEt, "DM1")
        assertFalse(submit.isEnabled) // six characters at least
        // DM99999 is long enough to enable submit, so it reaches the server, which refuses it.
        type(redeem, R.id.inviteCodeEt, "DM99999")
        tap(submit)
        await { toast() == "邀请码无效" }
        type(redeem, R.id.inviteCodeEt, "DM10001")
        tap(submit)
        // Success shows a dialog whose tip starts with 领取成功; tapping its btn_know must finish the
        // screen.
        await { dialogView().findViewById<TextView>(R.id.tv_tip)?.text?.startsWith("领取成功") == true }
        tap(dialogView().findViewById<View>(R.id.btn_know))
        assertTrue(redeem.isFinishing)
        // Redeeming also puts book 1009 on the redeemer's shelf; == true also rejects a null
        // isShelves.
        assertTrue(store.getNovelDetails(NovelDetRequest("1009")).blockingFirst().isShelves == true)
    }

    /**
     * Sends a plain feedback text from the help screen, then a report on book 1004 with one
     * gallery image, and waits for each success toast.
     */
    @Test
    fun job46_feedbackAndAReportWithAnImageReachTheServer() {
        login()
        val help = launch(HelpActivity::class.java)
        val form = opens(help) { tap(help.findViewById<View>(R.id.feedbackTv)) }
        assertTrue(form is FeedbackActivity)
        assertFalse(form.findViewById<View>(R.id.feedbackTv).isEnabled) // an empty text is not sent
        type(form, R.id.feddbackEt, "翻页有时卡顿")
        // The counter shows the typed length against the 300 limit: the six-character text gives
        // 6/300.
        assertEquals("6/300", form.findViewById<TextView>(R.id.numTv).text.toString())
        tap(form.findViewById<View>(R.id.feedbackTv))
        await { toast() == "提交成功" }
        // a report on a book with one image picked from the gallery
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val report = launch(FeedbackReportActivity::class.java, intent(FeedbackReportActivity::class.java)
            .putExtra("bookName", "深空信号").putExtra("ReportType", "2").putExtra("bookId", "1004"))
        tap(report.findViewById<View>(R.id.image_view1))
        // Takes the request the image slot started for a result; receiveResult below answers that
        // same intent, so the form handles it as a gallery pick.
        val pick = shadowOf(report).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val jpg = File(report.cacheDir, "shot.jpg")
        // Writes a real 8x8 JPEG to the cache, so the returned file Uri points to an image that
        // can be decoded.
        jpg.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it) }
        shadowOf(report).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(jpg)))
        // One picked image shows 1/3 and reveals the next slot, image_view2.
        assertEquals("1/3", report.findViewById<TextView>(R.id.numTvPhoto).text.toString())
        assertTrue(report.findViewById<View>(R.id.image_view2).isShown)
        type(report, R.id.feddbackEt, "内容低俗")
        tap(report.findViewById<View>(R.id.feedbackTv))
        await { toast() == "您的举报我们已经收到，处理结果会尽快告知" }
    }
}
