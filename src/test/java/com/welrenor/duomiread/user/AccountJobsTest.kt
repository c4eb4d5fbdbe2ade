/*
 * Runs the account jobs through the real screens under Robolectric: resetting a password, editing
 * the profile, binding and changing a phone, account security and settings, plus refused mistakes.
 * Each test types into fields and taps, then waits for the app's toast, dialog text or next
 * activity. It checks the result both in AccountHelper's local state and in the record the server
 * holds, read back with serverUser. Screens reached through a start are taken with follow, or with
 * next, which first waits for a start to be queued.
 */
package com.welrenor.duomiread.user

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.TextView
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.mvp.mine.editinfo.EditInfoActivity
import com.welrenor.duomiread.mvp.mine.setting.AccountSafeActivity
import com.welrenor.duomiread.mvp.mine.setting.SettingActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.AccountLoginActivity
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

/** Jobs 24, 26, 27, 28 and 47: password reset, profile, phone binding, account security, settings. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest : UserSupport() {
    private val phone = "13800138000"
    private val other = "13900139000"

    private fun next(from: Activity): Activity {
        // peek leaves the queued start in place, so follow still receives it once it exists; a
        // start that never comes fails the wait.
        assertTrue(waitUntil { shadowOf(from).peekNextStartedActivity() != null })
        return follow(from)!!
    }

    @Test
    fun job24_resetThePasswordThenLogInWithIt() {
        serverUser(phone)
        val account = launch(AccountLoginActivity::class.java)
        tap(account.findViewById(R.id.loginProblemTv))
        // The problem link starts the first reset step during the tap, so no wait is needed before
        // follow.
        val step1 = follow(account)!!
        type(step1.findViewById(R.id.phoneEt), phone)
        // code fills the verification code for the phone into the field after tapping the get-code
        // button.
        code(phone, step1.findViewById(R.id.getAuthCode), step1.findViewById(R.id.authCodeEt))
        tap(step1.findViewById(R.id.nextTv))
        val step2 = next(step1)
        type(step2.findViewById(R.id.pwdEt), "newpwd88")
        type(step2.findViewById(R.id.confirmPwdEt), "newpwd88")
        tap(step2.findViewById(R.id.confirmTv))
        assertTrue(waitUntil { dialogTexts().contains("密码重置成功") })
        tapDialog()
        // Tapping the success dialog must finish both reset steps, leaving the password login
        // screen.
        assertTrue(step2.isFinishing && step1.isFinishing)
        type(account.findViewById(R.id.phoneEt), phone)
        type(account.findViewById(R.id.pwdEt), "newpwd88")
        tap(account.findViewById(R.id.loginTv))
        // Logging in with the new password must succeed and close the login screen.
        assertTrue(waitUntil { AccountHelper.isLogin() && account.isFinishing })
    }

    @Test
    fun job26_editNicknameSexAndAvatar() {
        signIn(phone)
        // Camera and storage are granted first so choosing a picture is not stopped by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val edit = launch(EditInfoActivity::class.java)
        tap(edit.findViewById(R.id.nameLl))
        type(dialog()!!.findViewById<EditText>(R.id.inputEt), "新名字")
        tapDialog()
        assertTrue(waitUntil { edit.findViewById<TextView>(R.id.nameTv).text.toString() == "新名字" })
        tap(edit.findViewById(R.id.sexLl))
        choose(edit, "女")
        assertTrue(waitUntil { edit.findViewById<TextView>(R.id.sexTv).text.toString() == "女" })
        tap(edit.findViewById(R.id.imgLl))
        choose(edit, "从相册选择")
        val pick = shadowOf(edit).nextStartedActivityForResult
        // Choosing from the album must start a pick intent for a result.
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val img = File(RuntimeEnvironment.getApplication().filesDir, "me.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 1, 2, 3)) }
        // The file's URI is handed back as the picked image, as the gallery would return it.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(img)))
        // Rereads the server's record on each call so the wait sees the upload land.
        val held = { serverUser(phone) }
        assertTrue(waitUntil { held().get("Headimgurl").asString.contains("/img/avatar/") })
        // The avatar URL the server keeps must serve the same bytes that were picked.
        assertTrue(img.readBytes().contentEquals(URL(held().get("Headimgurl").asString).readBytes()))
        assertEquals("新名字", held().get("NickName").asString)
        // Choosing 女 must be stored as Sex 2.
        assertEquals("2", held().get("Sex").asString)
    }

    @Test
    fun job27_bindAPhoneToAWechatAccount() {
        // A fixed WeChat identity is set for the share SDK so the WeChat login completes without a
        // real client.
        UMShareAPI.setIdentity(SHARE_MEDIA.WEIXIN, mapOf("openid" to "wx-1", "unionid" to "wxu-1", "screen_name" to "微信读者"))
        tap(launch(LoginActivity::class.java).findViewById(R.id.wechatLogin))
        assertTrue(waitUntil { AccountHelper.isLogin() })
        val safe = launch(AccountSafeActivity::class.java)
        assertTrue(waitUntil { safe.findViewById<TextView>(R.id.tv_wechat_state).text.toString() == "已绑定" })
        tap(safe.findViewById(R.id.tv_bind_phone))
        val bind = follow(safe)!!
        type(bind.findViewById(R.id.phoneEt), phone)
        code(phone, bind.findViewById(R.id.getAuthCode), bind.findViewById(R.id.authCodeEt))
        tap(bind.findViewById(R.id.registerTv))
        assertTrue(waitUntil { bind.isFinishing })
        assertEquals("手机号绑定成功", toast())
        assertEquals(phone, AccountHelper.getUser().mobile)
        // Binding attaches the phone to the WeChat user, so the server's record for the phone has
        // the same user id.
        assertEquals(AccountHelper.getUser().userId, serverUser(phone).get("UserId").asString)
    }

    @Test
    fun job28_changeThePhone() {
        signIn(phone)
        val id = AccountHelper.getUser().userId
        val safe = launch(AccountSafeActivity::class.java)
        // A user who already has a phone sees the change label on the bind row.
        assertTrue(waitUntil { safe.findViewById<TextView>(R.id.tv_bind_phone).text.toString() == "更换" })
        tap(safe.findViewById(R.id.tv_bind_phone))
        val change1 = follow(safe)!!
        type(change1.findViewById(R.id.phoneEt_oid), other)
        type(change1.findViewById(R.id.phoneEt_new), other)
        // A wrong old number must be refused with a toast before moving on.
        tap(change1.findViewById(R.id.registerTv))
        assertTrue(waitUntil { toast() == "原手机号不正确" })
        type(change1.findViewById(R.id.phoneEt_oid), phone)
        tap(change1.findViewById(R.id.registerTv))
        // The second step verifies a code sent to the new number.
        val change2 = next(change1)
        code(other, change2.findViewById(R.id.getAuthCode), change2.findViewById(R.id.authCodeEt))
        tap(change2.findViewById(R.id.registerTv))
        assertTrue(waitUntil { dialogTexts().contains("手机更换成功,请重新登录") })
        tapDialog()
        assertFalse(AccountHelper.isLogin())
        // After the forced logout, the app goes back to MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(change2).nextStartedActivity.component!!.className)
        // The account keeps its user id under the new number.
        assertEquals(id, serverUser(other).get("UserId").asString)
    }

    @Test
    fun job47_settingsClearCacheAboutLogoutAndBackIn() {
        signIn(phone)
        val cached = File(RuntimeEnvironment.getApplication().cacheDir, "chapter.tz").apply { writeBytes(ByteArray(2048)) }
        val setting = launch(SettingActivity::class.java)
        val cacheTv = setting.findViewById<TextView>(R.id.cacheTv)
        // 2048 bytes show as 2.00KB, since 2048 / 1024 is 2.
        assertEquals("2.00KB", cacheTv.text.toString())
        tap(setting.findViewById(R.id.cacheClearLl))
        assertEquals("清除缓存成功", toast())
        assertFalse(cached.exists())
        // A second clear finds nothing and says so.
        tap(setting.findViewById(R.id.cacheClearLl))
        assertEquals("没有可清除的缓存", toast())
        tap(setting.findViewById(R.id.aboutLl))
        val about = follow(setting)!!
        assertEquals("多米阅读", about.findViewById<TextView>(R.id.tv_app_name).text.toString())
        // Five taps on the version line must toast a build label.
        repeat(5) { tap(about.findViewById(R.id.tv_about_code)) }
        assertEquals("20_172_release", toast())
        tap(setting.findViewById(R.id.loginTv))
        // Logout asks for confirmation; confirming logs out and closes the settings screen.
        assertTrue(dialogTexts().contains("确定退出当前账号吗?"))
        tapDialog()
        assertFalse(AccountHelper.isLogin())
        assertTrue(setting.isFinishing)
        signIn(phone)
        // After signing in again, the logout row shows.
        assertTrue(launch(SettingActivity::class.java).findViewById<TextView>(R.id.loginTv).isShown)
    }

    @Test
    fun mistakesAreRefused() {
        serverUser(phone)
        val step1 = launch(com.welrenor.duomiread.mvp.user.login.ResetPwdStep1Activity::class.java)
        type(step1.findViewById(R.id.phoneEt), phone)
        code(phone, step1.findViewById(R.id.getAuthCode), step1.findViewById(R.id.authCodeEt))
        val right = step1.findViewById<EditText>(R.id.authCodeEt).text.toString()
        // The wrong code is still six digits: one more than the right one, wrapped and padded, so
        // 123456 becomes 123457 and 999999 becomes 000000.
        type(step1.findViewById(R.id.authCodeEt), ((right.toInt() + 1) % 1000000).toString().padStart(6, '0'))
        tap(step1.findViewById(R.id.nextTv))
        assertTrue(waitUntil { toast() == "验证码错误" })
        type(step1.findViewById(R.id.authCodeEt), right)
        tap(step1.findViewById(R.id.nextTv))
        val step2 = next(step1)
        type(step2.findViewById(R.id.pwdEt), "newpwd88")
        type(step2.findViewById(R.id.confirmPwdEt), "newpwd89")
        tap(step2.findViewById(R.id.confirmTv))
        // Mismatched passwords are refused with a dialog.
        assertTrue(dialogTexts().contains("两次输入的密码不一致"))
        // Since the reset never finished, a raw password login with the new password fails with
        // code 15.
        assertEquals(15, call("api/Login/UserLogin", "Type", "1", "UserName", phone, "Password", "newpwd88").get("Code").asInt)
    }
}
