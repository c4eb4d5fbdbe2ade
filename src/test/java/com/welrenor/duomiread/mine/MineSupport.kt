package com.welrenor.duomiread.mine

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welrenor.duomiread.JobTestSupport
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.AuthCodeRequest
import com.welrenor.duomiread.model.bean.LoginRequest
import com.welrenor.duomiread.model.bean.NovelIdRequest
import com.welrenor.duomiread.model.bean.ReadRecordRequest
import com.welrenor.duomiread.model.bean.RechargeRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookshelfApi
import com.welrenor.duomiread.model.remote.api.ReadingApi
import com.welrenor.duomiread.model.remote.api.UserApi
import com.welrenor.duomiread.mvp.user.AccountHelper
import io.github.mayubao.pay_library.PayAPI
import org.junit.After
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The shelf's and the mine tab's job tests: a signed-in phone user, what the server holds, taps by text. */
abstract class MineSupport : JobTestSupport() {
    val users: UserApi get() = RetrofitUtil.getInstance().get(UserApi::class.java)
    val shelf: BookshelfApi get() = RetrofitUtil.getInstance().get(BookshelfApi::class.java)

    @After
    fun unpaid() = PayAPI.setPaid(false)

    /** Signs a phone user in through the app's UserApi and AccountHelper (the login screen is job 20's). */
    fun login(mobile: String = "13700137000") {
        users.sendMobileCode(AuthCodeRequest(mobile)).blockingFirst()
        AccountHelper.login(users.login(LoginRequest(type = "2", unionid = mobile, code = server.smsCode(mobile))).blockingFirst())
    }

    /** A recharge order of [product] that the payment provider's notice has marked paid. */
    fun paid(product: Int, vip: Boolean = false) =
        assertTrue(server.pay(users.recharge(RechargeRequest(product, 1, if (vip) "1" else "0")).blockingFirst().prepayid))

    fun account(): AccountInfoBean = users.accountInfo().blockingFirst()

    /** Books the reader reported as read (history) and books put on the shelf. */
    fun read(id: String, section: Int) =
        RetrofitUtil.getInstance().get(ReadingApi::class.java).readRecord(ReadRecordRequest(id, section.toString())).blockingFirst()

    fun shelve(id: String) = shelf.addShelves(NovelIdRequest(id)).blockingFirst()

    /** Lets looper time pass (posted delays, animations, frames) until [done] holds; fails after 10 s. */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out; windows show:\n" + windows())
    }

    private fun lists(v: View): String = when (v) {
        is android.support.v7.widget.RecyclerView -> "RV(${v.width}x${v.height} laid=${v.isLaidOut} req=${v.isLayoutRequested} kids=${v.childCount} items=${v.adapter?.itemCount} att=${v.isAttachedToWindow})"
        is ViewGroup -> (0 until v.childCount).joinToString("") { lists(v.getChildAt(it)) }
        else -> ""
    }

    /** The texts every window (activity, dialog, popup) shows now, for a failure message. */
    private fun windows(): String = try {
        val g = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val f = g.javaClass.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (f.get(g) as List<View>).joinToString("\n") { texts(it).toString() + " " + lists(it) }
    } catch (e: Exception) {
        e.toString()
    }

    fun intent(cls: Class<*>) = Intent(RuntimeEnvironment.getApplication(), cls)

    fun find(root: View, text: String): View? {
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    fun shows(root: View, text: String) = find(root, text) != null

    /** Taps the shown [text] (or the clickable row around it) as a user does. */
    fun tap(root: View, text: String) {
        var v: View = find(root, text) ?: throw AssertionError("'$text' not shown in ${texts(root)}")
        while (!v.isClickable && v.parent is View) v = v.parent as View
        tap(v)
    }

    fun tap(v: View) {
        assertTrue("cannot tap $v", v.isShown && v.isEnabled)
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun root(a: Activity): View = a.window.decorView

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun dialogShows(text: String) = dialog()?.let { shows(it.window!!.decorView, text) } == true

    fun dialogView(): View = dialog()?.window?.decorView ?: throw AssertionError("no dialog shows")

    fun popupView(): View = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.contentView
        ?: throw AssertionError("no popup shows")

    fun popupShows(text: String) = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        ?.let { it.isShowing && shows(it.contentView, text) } == true

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The activity [from] starts when [action] runs, launched as the system would. */
    fun opens(from: Activity, action: () -> Unit): Activity {
        shadowOf(from).clearNextStartedActivities()
        action()
        var next: Activity? = null
        await { next = follow(from); next != null }
        return next!!
    }

    fun started(from: Activity): String? = shadowOf(from).nextStartedActivity?.component?.className

    /** The class of the activity [from] starts when [action] runs. */
    fun next(from: Activity, action: () -> Unit): String {
        shadowOf(from).clearNextStartedActivities()
        action()
        var cls: String? = null
        await { cls = started(from); cls != null }
        return cls!!
    }
}
