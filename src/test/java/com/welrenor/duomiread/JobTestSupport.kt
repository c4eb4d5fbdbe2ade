package com.welrenor.duomiread

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.model.local.DaoDbHelper
import com.welrenor.duomiread.model.local.DownloadRepository
import com.welrenor.duomiread.mvp.read.CurrentBookManager
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * Base of the job tests: a fresh backend stand-in on the port CommonConstants.BASE_URL names, and the
 * host's part of running the app (the main looper, the activities it starts, what a screen shows).
 */
abstract class JobTestSupport {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        // The app keeps its database and open book in statics, which outlive a test in this JVM: every test starts as a fresh install.
        for (c in listOf(DaoDbHelper::class.java, BookRepository::class.java, DownloadRepository::class.java))
            c.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        CurrentBookManager.collBook = null
        server = StubServer.start(Integer.getInteger(StubServer.PORT_PROPERTY, StubServer.DEFAULT_PORT))
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Runs the main looper (and lets the app's network threads answer) until [done] holds or 10 s pass. */
    fun waitUntil(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Lets the app run for [millis] of real and looper time. */
    fun settle(millis: Long = 500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T {
        val controller = if (intent == null) Robolectric.buildActivity(cls) else Robolectric.buildActivity(cls, intent)
        return controller.setup().get()
    }

    /** The activity that [from] started last, launched as the system would, or null. */
    fun follow(from: Activity): Activity? {
        val next = shadowOf(from).nextStartedActivity ?: return null
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(next.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    /** Every visible text under [view]. */
    fun texts(view: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)
}
