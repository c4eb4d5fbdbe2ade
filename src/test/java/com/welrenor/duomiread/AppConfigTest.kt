package com.welrenor.duomiread

import com.zennorex.appbase.utils.SPUtils
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/**
 * The Application named in the manifest starts, and its onCreate runs through BaseApplication into
 * the ApplicationDelegate.
 */
@RunWith(RobolectricTestRunner::class)
class AppConfigTest {

    @Test
    fun applicationStartsFromManifestThroughDelegate() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue("manifest application is ${app.javaClass.name}", app is AppConfig)
        assertSame(app, AppConfig.getInstance())

        val delegateLogs = ShadowLog.getLogsForTag("ApplicationDelegate").map { it.msg }
        assertTrue(delegateLogs.toString(), delegateLogs.any { it.startsWith("attachBaseContext") })
        assertTrue(delegateLogs.toString(), delegateLogs.any { it.startsWith("onCreate ${app.packageName}") })

        // BaseApplication.onCreate set up the stores before handing over to the delegate.
        SPUtils.putString("app_config_test", "started")
        assertTrue(SPUtils.getString("app_config_test") == "started")
    }
}
