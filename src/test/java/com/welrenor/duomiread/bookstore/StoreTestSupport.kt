package com.welrenor.duomiread.bookstore

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welrenor.duomiread.JobTestSupport
import com.welrenor.duomiread.model.bean.AuthCodeRequest
import com.welrenor.duomiread.model.bean.LoginRequest
import com.welrenor.duomiread.model.bean.NovelDetRequest
import com.welrenor.duomiread.model.bean.RechargeRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookstoreApi
import com.welrenor.duomiread.model.remote.api.UserApi
import com.welrenor.duomiread.mvp.user.AccountHelper
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Host-side help for the bookstore and book-detail job tests (a tall screen keeps every list row bound). */
abstract class StoreTestSupport : JobTestSupport() {
    val users: UserApi get() = RetrofitUtil.getInstance().get(UserApi::class.java)
    val store: BookstoreApi get() = RetrofitUtil.getInstance().get(BookstoreApi::class.java)

    /** Signs a phone user in through the app's UserApi and AccountHelper; [coins]: pays a 600-coin recharge. */
    fun login(coins: Boolean = false) {
        RuntimeEnvironment.getApplication() // the app (and its AccountHelper) is up
        val mobile = "13800138000"
        users.sendMobileCode(AuthCodeRequest(mobile)).blockingFirst()
        AccountHelper.login(users.login(LoginRequest(type = "2", unionid = mobile, code = server.smsCode(mobile))).blockingFirst())
        if (coins) assertTrue(server.pay(users.recharge(RechargeRequest(1, 1)).blockingFirst().prepayid))
    }

    /** What the server now holds: is the book on the signed-in user's shelf. */
    fun shelved(id: String) = store.getNovelDetails(NovelDetRequest(id)).blockingFirst().isShelves == true

    fun intent(cls: Class<*>) = Intent(RuntimeEnvironment.getApplication(), cls)

    /** The first shown text view under [root] whose text is [text]. */
    fun find(root: View, text: String): View? {
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    fun find(a: Activity, text: String) = find(a.window.decorView, text)

    /** Waits until every one of [text] shows under [root]. */
    fun waitText(root: () -> View, vararg text: String) =
        assertTrue("${text.toList()} not in ${texts(root())}", waitUntil { text.all { find(root(), it) != null } })

    fun waitText(a: Activity, vararg text: String) = waitText({ a.window.decorView }, *text)

    /** Taps [text] as a user does: on the view showing it or the clickable row around it. */
    fun tap(root: View, text: String) {
        var v: View = find(root, text) ?: throw AssertionError("'$text' not shown in ${texts(root)}")
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
    }

    fun tap(a: Activity, text: String) = tap(a.window.decorView, text)

    /** The intent of the activity [from] starts when [action] runs. */
    fun opens(from: Activity, action: () -> Unit): Intent {
        shadowOf(from).clearNextStartedActivities()
        action()
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) { // lets the clock run too, for animations
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(from).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("nothing started from ${from.javaClass.simpleName}")
    }

    @Suppress("UNCHECKED_CAST")
    fun open(i: Intent): Activity =
        Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<Activity>, i).setup().get()

    fun dialog(): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView

    fun toast(): String? = ShadowToast.getTextOfLatestToast()
}
