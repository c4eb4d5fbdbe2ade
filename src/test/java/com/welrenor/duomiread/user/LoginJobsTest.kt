/*
 * Drives the sign-in, registration and agreement screens under Robolectric as a user would, then
 * checks both the screens and the user held by AccountHelper. Each test types into views and taps
 * them through UserSupport's tap, which refuses hidden or disabled views and runs the main looper.
 * The test then follows the activity that was started to reach the next screen. Codes are read
 * from the server through server.smsCode, and some tests first set up the account by calling the
 * server's API directly. UserSupport's @After clears the WeChat and QQ identities and finishes the
 * app's activities, so one test's identities and open screens do not carry into the next.
 */
package com.welrenor.duomiread.user

import com.flyco.tablayout.CommonTabLayout
import android.text.InputType
import android.widget.EditText
import android.widget.TextView
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.welrenor.duomiread.mvp.user.login.PhoneLoginActivity
import com.welrenor.duomiread.mvp.user.register.RegisterActivity
import com.welrenor.duomiread.widget.XEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 20 to 23 and 25: signing in by code, password, WeChat; registering; the agreement. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest : UserSupport() {
    /**
     * One number serves every test. mistakesAreRefused signs it in by code first, so registering
     * it later is refused as taken.
     */
    private val phone = "13800138000"

    @Test
    fun job20_codeLoginRegistersTheNumberAndMineTabShowsTheUser() {
        val mc = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = mc.get()
        // The test reaches LoginActivity by tapping child 3 of the tab layout and then the head
        // card; the cast on the next line fails if another screen opens.
        tap(find<CommonTabLayout>(main.window.decorView)!!.getChildAt(3))
        tap(main.findViewById(R.id.headCl))
        val login = follow(main) as LoginActivity
        type(login.findViewById(R.id.phoneEt), phone)
        code(phone, login.findViewById(R.id.getAuthCode), login.findViewById(R.id.authCodeEt))
        tap(login.findViewById(R.id.loginTv))
        // Success is judged by the login screen finishing, not by the server's answer.
        assertTrue(waitUntil { login.isFinishing })
        assertEquals("登录成功", toast())
        // Pausing and resuming MainActivity is what the test relies on to refresh the card, whose
        // name must then match the NickName the server keeps.
        mc.pause().resume()
        val nick = serverUser(phone).get("NickName").asString
        assertTrue(waitUntil { main.findViewById<TextView>(R.id.cardUserName).text.toString() == nick })
        assertEquals(phone, AccountHelper.getUser().mobile)
    }

    @Test
    fun job21_passwordLogin() {
        // The account is prepared over the API. A code login creates it, then UserSecurity sets
        // the password abc123, and each step first asks for its own code.
        call("api/Msg/SendMobileCode", "mobile", phone)
        call("api/Login/UserLogin", "Type", "2", "UserName", phone, "code", server.smsCode(phone)!!)
        call("api/Msg/SendMobileCode", "mobile", phone)
        call("api/Login/UserSecurity", "mobile", phone, "code", server.smsCode(phone)!!, "password", "abc123")
        val login = launch(LoginActivity::class.java)
        type(login.findViewById(R.id.phoneEt), phone)
        // The number typed on the login screen is carried to the password screen, as the next
        // assertion checks.
        tap(login.findViewById(R.id.pwdLoginTv))
        val account = follow(login)!!
        assertEquals(phone, account.findViewById<XEditText>(R.id.phoneEt).textEx)
        type(account.findViewById(R.id.pwdEt), "abc123")
        tap(account.findViewById(R.id.checkPwd)) // the shown password stays a text input
        // Masking with TYPE_MASK_CLASS compares only the class bits, so password variation flags
        // do not affect the check.
        assertEquals(InputType.TYPE_CLASS_TEXT, account.findViewById<EditText>(R.id.pwdEt).inputType and InputType.TYPE_MASK_CLASS)
        tap(account.findViewById(R.id.loginTv))
        assertTrue(waitUntil { account.isFinishing })
        assertTrue(AccountHelper.isLogin())
        assertEquals(phone, AccountHelper.getUser().mobile)
    }

    @Test
    fun job22_wechatLoginThroughTheSignInStandIn() {
        // WeChat sign-in answers with this identity. The expected nickName and openId come from
        // screen_name and openid.
        UMShareAPI.setIdentity(SHARE_MEDIA.WEIXIN, mapOf("openid" to "wx-1", "unionid" to "wxu-1", "screen_name" to "微信读者", "gender" to "2"))
        val login = launch(LoginActivity::class.java)
        tap(login.findViewById(R.id.wechatLogin))
        assertTrue(waitUntil { login.isFinishing })
        assertTrue(AccountHelper.isLogin())
        assertEquals("微信读者", AccountHelper.getUser().nickName)
        assertEquals("wx-1", AccountHelper.getUser().openId)
    }

    @Test
    fun job23_registerFromThePhoneLoginScreen() {
        val phoneLogin = launch(PhoneLoginActivity::class.java)
        // On the phone login screen, appbase_more_text leads to registration.
        tap(phoneLogin.findViewById(R.id.appbase_more_text))
        val register = follow(phoneLogin)!!
        type(register.findViewById(R.id.phoneEt), phone)
        code(phone, register.findViewById(R.id.getAuthCode), register.findViewById(R.id.authCodeEt))
        tap(register.findViewById(R.id.registerTv))
        assertTrue(waitUntil { AccountHelper.isLogin() })
        assertEquals("注册成功", toast())
        // Robolectric's shadow recorded the intent the register screen started, and it must name
        // MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(register).nextStartedActivity.component!!.className)
        // The user id is compared as a string with the UserId the server assigned to the number.
        assertEquals(serverUser(phone).get("UserId").asString, AccountHelper.getUser().userId.toString())
    }

    @Test
    fun job25_agreementFromTheLoginScreen() {
        val login = launch(LoginActivity::class.java)
        tap(login.findViewById(R.id.protocolLogin))
        val agreement = follow(login)!!
        // The agreement text arrives only later, so the test waits for the phrase instead of
        // reading the text at once.
        assertTrue(waitUntil { agreement.findViewById<TextView>(R.id.content).text.contains("欢迎使用本应用") })
    }

    @Test
    fun mistakesAreRefused() {
        call("api/Msg/SendMobileCode", "mobile", phone)
        call("api/Login/UserLogin", "Type", "2", "UserName", phone, "code", server.smsCode(phone)!!)
        val login = launch(LoginActivity::class.java)
        // a number of the right length that is no mobile number
        type(login.findViewById(R.id.phoneEt), "23800138000")
        tap(login.findViewById(R.id.getAuthCode))
        assertEquals("请输入正确的手机号", toast())
        // No code may exist on the server for the refused number, so the request never left the
        // client.
        assertNull(server.smsCode("23800138000"))
        // a wrong code
        type(login.findViewById(R.id.phoneEt), phone)
        code(phone, login.findViewById(R.id.getAuthCode), login.findViewById(R.id.authCodeEt))
        // The wrong code is the sent one plus one, wrapped at 1000000 and padded to six digits, so
        // it always differs yet keeps the right form. For example, "012345" becomes "012346" and
        // "999999" becomes "000000".
        val wrong = ((server.smsCode(phone)!!.toInt() + 1) % 1000000).toString().padStart(6, '0')
        type(login.findViewById(R.id.authCodeEt), wrong)
        tap(login.findViewById(R.id.loginTv))
        assertTrue(waitUntil { toast() == "验证码错误" })
        // The user stays signed out and the login screen stays open.
        assertFalse(AccountHelper.isLogin() || login.isFinishing)
        // sign-in cancelled: the stand-in has no QQ identity
        tap(login.findViewById(R.id.qqLogin))
        assertTrue(waitUntil { toast() == "取消登录" })
        assertFalse(AccountHelper.isLogin())
        // a password the client refuses, then one the server refuses
        tap(login.findViewById(R.id.pwdLoginTv))
        val account = follow(login)!!
        // "12" is refused before any request is made. A dialog shows the format message, and
        // tapDialog closes it with the default sure button.
        type(account.findViewById(R.id.pwdEt), "12")
        tap(account.findViewById(R.id.loginTv))
        assertTrue(dialogTexts().contains("密码格式不正确"))
        tapDialog()
        type(account.findViewById(R.id.pwdEt), "abc123")
        // "abc123" has a valid format, but this test set no password for the number, so the answer
        // must be the server's refusal.
        tap(account.findViewById(R.id.loginTv))
        assertTrue(waitUntil { toast() == "账号或密码错误" })
        assertFalse(AccountHelper.isLogin())
        // registering a number the server already has
        val register = launch(RegisterActivity::class.java)
        type(register.findViewById(R.id.phoneEt), phone)
        code(phone, register.findViewById(R.id.getAuthCode), register.findViewById(R.id.authCodeEt))
        tap(register.findViewById(R.id.registerTv))
        // The number was created by the code login at the top of this test, so registration is
        // refused with a dialog.
        assertTrue(waitUntil { dialogTexts().contains("该手机号已注册") })
        assertFalse(AccountHelper.isLogin())
    }
}
