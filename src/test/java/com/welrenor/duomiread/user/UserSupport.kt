package com.welrenor.duomiread.user

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.welrenor.duomiread.JobTestSupport
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.zennorex.appbase.base.AppManager
import org.junit.After
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/** What a user does on the screens (tap, type, answer dialogs), and a look at what the server holds. */
abstract class UserSupport : JobTestSupport() {

    @After
    fun forgetIdentities() {
        UMShareAPI.setIdentity(SHARE_MEDIA.WEIXIN, null)
        UMShareAPI.setIdentity(SHARE_MEDIA.QQ, null)
        // the app's activity stack is static: a test's activities would stay "open" in the next
        runCatching { AppManager.getAppManager().finishAllActivity() }
    }

    /** Taps [v] as a user can: only while it shows and is enabled. */
    fun tap(v: View) {
        assertTrue("cannot tap $v", v.isShown && v.isEnabled)
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun type(e: View, text: String) = (e as EditText).setText(text)

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()

    fun dialogTexts(): List<String> = dialog()?.takeIf { it.isShowing }?.let { texts(it.window!!.decorView) } ?: emptyList()

    fun tapDialog(id: Int = R.id.appbase_dialog_sure) = tap(dialog()!!.findViewById(id))

    /** Taps [button] to have a code sent to [mobile], types the code the server sent into [codeEt]. */
    fun code(mobile: String, button: View, codeEt: View) {
        val before = server.smsCode(mobile)
        tap(button)
        assertTrue("no code sent to $mobile", waitUntil { server.smsCode(mobile).let { it != null && it != before } })
        type(codeEt, server.smsCode(mobile)!!)
    }

    /** Signs [mobile] in on the login screen (job 20). */
    fun signIn(mobile: String) {
        val login = launch(LoginActivity::class.java)
        type(login.findViewById(R.id.phoneEt), mobile)
        code(mobile, login.findViewById(R.id.getAuthCode), login.findViewById(R.id.authCodeEt))
        tap(login.findViewById(R.id.loginTv))
        assertTrue(waitUntil { AccountHelper.isLogin() && login.isFinishing })
    }

    /** The first view of type [T] under [v]. */
    inline fun <reified T : View> find(v: View): T? = find(v, T::class.java)

    fun <T : View> find(v: View, type: Class<T>): T? = when {
        type.isInstance(v) -> type.cast(v)
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), type) }.firstOrNull()
        else -> null
    }

    /** Picks [item] in the list dialog (DialogPlus) showing over [activity]. */
    fun choose(activity: Activity, item: String) {
        fun lists(v: View): Sequence<ListView> = when (v) {
            is ListView -> sequenceOf(v)
            is ViewGroup -> (0 until v.childCount).asSequence().flatMap { lists(v.getChildAt(it)) }
            else -> emptySequence()
        }
        val list = lists(activity.window.decorView).first { l -> (0 until l.adapter.count).any { l.adapter.getItem(it) == item } }
        val pos = (0 until list.adapter.count).first { list.adapter.getItem(it) == item }
        list.performItemClick(null, pos, pos.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A call of the server's API as another client makes it: its envelope {Code, Msg, Data}. */
    fun call(path: String, vararg kv: String): JsonObject {
        val body = JsonObject()
        for (i in kv.indices step 2) body.addProperty(kv[i], kv[i + 1])
        val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toString().toByteArray()) }
        return c.inputStream.use { JsonParser().parse(it.reader()).asJsonObject }
    }

    /** The account the server keeps for [mobile], as a fresh code login answers it. */
    fun serverUser(mobile: String): JsonObject {
        call("api/Msg/SendMobileCode", "mobile", mobile)
        val answer = call("api/Login/UserLogin", "Type", "2", "UserName", mobile, "code", server.smsCode(mobile)!!)
        return answer.getAsJsonObject("Data")
    }
}
