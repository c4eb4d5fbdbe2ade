/*
 * Covers the splash screen and its skip, the main screen's four linked tabs, a newer version
 * leading to an APK install, the first launch's choice of bookstore, and the splash's daily limit.
 * publishVersion edits the server's seed data in memory before a screen asks for version info.
 * splash() sets if_first_login to false before launching, which the tests that call it expect to
 * lead to MainActivity. job3 launches SplashActivity without it and reaches SetSexActivity.
 */
package com.welrenor.duomiread.main

import android.Manifest
import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.flyco.tablayout.CommonTabLayout
import com.google.gson.JsonObject
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.SetSexActivity
import com.welrenor.duomiread.mvp.SplashActivity
import com.welrenor.duomiread.mvp.bookstore.index.BookstoreFragment
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.user.UserSupport
import com.welrenor.duomiread.widget.UpgradeDialog
import com.zennorex.appbase.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Jobs 1 to 3: the splash, the main tabs, the update, the first launch's choice. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest : UserSupport() {

    /**
     * Reads the server's private catalog field and that object's private seed JsonObject by
     * reflection, then sets version.VerNum, so later version requests in this test see verNum. It
     * throws if either field is missing or the seed has no version object.
     */
    private fun publishVersion(verNum: Int) {
        // the server's seed data (catalog.json), whose "version" GetVersionInfo answers
        val catalog = StubServer::class.java.getDeclaredField("catalog").apply { isAccessible = true }.get(server)
        val seed = catalog.javaClass.getDeclaredField("seed").apply { isAccessible = true }.get(catalog) as JsonObject
        seed.getAsJsonObject("version").addProperty("VerNum", verNum)
    }

    private fun splash(): SplashActivity {
        SPUtils.putBoolean("if_first_login", false)
        return launch(SplashActivity::class.java)
    }

    @Test
    fun job1_splashThenMainWithFourTabs() {
        val splash = splash()
        assertEquals("多米阅读", splash.findViewById<TextView>(R.id.tv_app_name).text.toString())
        assertTrue(waitUntil { splash.bgUrl != null })
        settle(700)
        val skip = splash.findViewById<TextView>(R.id.tv_turn)
        // The skip text is passed as the assertion message, so a failure shows what the label
        // displayed.
        assertTrue(skip.text.toString(), skip.text.endsWith("S l 跳过"))
        tap(skip)
        val main = follow(splash) as MainActivity
        settle(4500) // the splash's own timer must not start the main screen a second time
        assertNull(shadowOf(splash).nextStartedActivity)
        val tabs = find<CommonTabLayout>(main.window.decorView)!!
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        assertTrue(texts(tabs).containsAll(listOf("书架", "书城", "发现", "我的")))
        // Tapping tab 3 moves the pager to page 3, and setting the pager to 2 moves the tab bar to
        // 2, so the two stay in step both ways.
        tap(tabs.getChildAt(3))
        assertEquals(3, pager.currentItem)
        pager.currentItem = 2 // a swipe
        assertEquals(2, tabs.currentTab)
    }

    @Test
    fun job2_newerVersionDownloadsAndReachesInstall() {
        // 21 is above the app's version of 20, which is what makes the update dialog appear.
        publishVersion(21)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = launch(MainActivity::class.java)
        assertTrue(waitUntil { dialogTexts().any { it.startsWith("发现新版本") } })
        tapDialog()
        val upgrade = dialog() as UpgradeDialog
        assertTrue(waitUntil { upgrade.findViewById<View>(R.id.installTv).isShown })
        // Drains the started activities until one has ACTION_VIEW, skipping any started before it;
        // install is null if there is none, and the type check below then fails.
        val install = generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }
        assertEquals("application/vnd.android.package-archive", install?.type)
        // the file handed to the installer is the package the server serves: an APK is a zip
        assertEquals("PK", String(java.io.File(upgrade.APK_CACHE_PATH).readBytes().copyOf(2)))
    }

    @Test
    fun job3_firstLaunchChoiceOpensItsBookstoreTab() {
        // Launched without splash(), so if_first_login is not set to false and the splash leads to
        // SetSexActivity.
        val splash = launch(SplashActivity::class.java)
        val sex = follow(splash) as SetSexActivity
        tap(sex.findViewById(R.id.tv_chose_boy))
        // Choosing boy stores "1" under login_set_sex before the main screen opens.
        assertEquals("1", SPUtils.getString("login_set_sex"))
        val main = follow(sex) as MainActivity
        settle(400)
        // The choice opens the main pager at page 1, the bookstore; inside it, the store's own
        // pager sits at page 2, whose tab title is 男生.
        assertEquals(1, main.findViewById<ViewPager>(R.id.viewPager).currentItem)
        val store = main.supportFragmentManager.fragments.filterIsInstance<BookstoreFragment>().first()
        // The store's pager is read only once its adapter is set, since the tabs are built from
        // it.
        assertTrue(waitUntil { store.adapter != null })
        val storePager = store.requireView().findViewById<ViewPager>(R.id.viewPager)
        assertEquals(2, storePager.currentItem)
        val titles = store.requireView().findViewById<com.flyco.tablayout.SlidingTabLayout>(R.id.tabLayout)
        assertEquals("男生", titles.getTitleView(storePager.currentItem).text.toString())
    }

    @Test
    fun splashQuotaAndVersionRules() {
        // the splash image shows at most three times a day: a fourth start goes straight on
        SPUtils.putString("last_splash_time", "${System.currentTimeMillis()}.4")
        val splash = splash()
        settle(1200)
        assertFalse(splash.findViewById<View>(R.id.tv_turn).isShown)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // a version not newer than the app's (20) brings no dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // With the seed's version unchanged, the main screen's version check must bring up no
        // update dialog.
        launch(MainActivity::class.java)
        settle(500)
        assertNull(dialogTexts().firstOrNull { it.startsWith("发现新版本") })
    }
}
