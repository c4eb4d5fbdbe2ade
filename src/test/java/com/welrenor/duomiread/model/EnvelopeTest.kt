/*
 * Checks how the app's network stack unwraps the server's Code, Msg and Data envelope. Before each
 * test a JDK HttpServer is bound on the loopback address at the port of CommonConstants.BASE_URL.
 * Each test queues envelopes per path with answer, and the handler pops one per request and
 * records each request's JSON body, so a test can check both what came back and what was sent.
 * Both maps are guarded by the test instance's lock because the handler runs on the server's
 * threads. The server is stopped after each test so the next one can bind the same port.
 */
package com.welrenor.duomiread.model

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.LoginUserBean
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.UserApi
import com.welrenor.duomiread.model.remote.exception.ApiException
import com.welrenor.duomiread.mvp.user.AccountHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.util.LinkedList

/**
 * The envelope rules every job rests on, through RetrofitUtil, ProxyHandler and
 * GsonResponseBodyConverter as the app joins them, against a local responder on the address
 * CommonConstants.BASE_URL names: 0 and 32 give the data, 25 refreshes the token and repeats the
 * call, 10 logs out and fails, any other code fails with ApiException.
 */
@RunWith(RobolectricTestRunner::class)
class EnvelopeTest {
    private lateinit var http: HttpServer
    /** Answers (envelopes) queued per path; the request bodies received per path. */
    private val answers = HashMap<String, LinkedList<String>>()
    private val received = HashMap<String, MutableList<JsonObject>>()

    @Before
    fun start() {
        AccountHelper.init()
        val uri = URI(CommonConstants.BASE_URL)
        // Only the port is taken from BASE_URL, and binding to the loopback address keeps the
        // responder local. A backlog of 0 lets the JDK pick its default.
        http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), uri.port), 0)
        http.createContext("/") { ex ->
            val path = ex.requestURI.path
            // Every request body is parsed as a JSON object, so each path's list holds one entry
            // per call in arrival order. Inside the handler lambda, `this` is the test instance,
            // which is the same lock that answer takes.
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            synchronized(this) {
                received.getOrPut(path) { ArrayList() }.add(JsonParser().parse(body).asJsonObject)
            }
            // Each call consumes the head of its path's queue. Once the queue is empty the reply
            // is a code-404 envelope, so an unplanned extra call fails like any other unknown
            // code.
            val answer = synchronized(this) { answers[path]?.poll() } ?: envelope(404, "no answer", "null")
            val bytes = answer.toByteArray(Charsets.UTF_8)
            ex.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
            // The HTTP status is always 200 with an exact length, so success or failure travels
            // only in the envelope's Code.
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        http.start()
    }

    @After
    fun stop() {
        // Stopping with no delay frees the port at once for the next test's start.
        http.stop(0)
    }

    /**
     * Data is spliced in as raw JSON text, so passing "null" gives a JSON null Data.
     */
    private fun envelope(code: Int, msg: String, data: String) = """{"Code":$code,"Msg":"$msg","Data":$data}"""

    private fun answer(path: String, vararg envelopes: String) {
        // Envelopes are appended in order, so several queued for one path answer successive calls
        // to that path.
        synchronized(this) { answers.getOrPut(path) { LinkedList() }.addAll(envelopes) }
    }

    private fun api() = RetrofitUtil.getInstance().getProxy(UserApi::class.java)

    @Test
    fun codes0And32GiveTheData() {
        answer("/api/User/Account",
                envelope(0, "success", """{"BookCoin":120,"VipEndTime":"2030-01-01","Level":3}"""),
                envelope(32, "need pay", """{"BookCoin":7}"""))

        val first = api().accountInfo().blockingFirst()
        assertEquals(120, first.bookCoin)
        assertEquals("2030-01-01", first.vipEndTime)
        assertEquals(3, first.level)
        // The second queued envelope, code 32, must still yield its Data: 7 coins.
        assertEquals(7, api().accountInfo().blockingFirst().bookCoin)
        // every request carries the common keys CommonInterceptor adds
        val sent = received["/api/User/Account"]!![0]
        assertTrue(sent.toString(), sent.has("source") && sent.has("deviceId") && sent.has("BelongToChanneltId"))
    }

    @Test
    fun code25RefreshesTheTokenStoresItAndRepeatsTheCall() {
        // The stored token is what the first account request carries and what the refresh request
        // must send.
        AccountHelper.login(LoginUserBean().apply { token = "old-token" })
        answer("/api/User/Account",
                envelope(25, "token expired", "null"),
                envelope(0, "success", """{"BookCoin":55}"""))
        answer("/api/Login/RefreshToken", envelope(0, "success", """{"Token":"new-token","NickName":"reader"}"""))

        // Trace: the first account call gets code 25, the refresh call returns new-token, and the
        // repeated account call gets code 0 with 55 coins.
        assertEquals(55, api().accountInfo().blockingFirst().bookCoin)

        assertEquals("new-token", AccountHelper.getToken())
        assertEquals("old-token", received["/api/Login/RefreshToken"]!![0].get("token").asString)
        val calls = received["/api/User/Account"]!!
        // There must be exactly two account calls: the expired one and a single repeat.
        assertEquals(2, calls.size)
        assertEquals("old-token", calls[0].get("token").asString)
        assertEquals("new-token", calls[1].get("token").asString)
    }

    @Test
    fun aFailedTokenRefreshLeavesTheNextOneFree() {
        AccountHelper.login(LoginUserBean().apply { token = "old-token" })
        // The same proxy serves both calls. The second call therefore shows that a refused refresh
        // does not block a later refresh through it.
        val api = api()
        answer("/api/User/Account",
                envelope(25, "token expired", "null"),
                envelope(25, "token expired", "null"),
                envelope(0, "success", """{"BookCoin":55}"""))
        answer("/api/Login/RefreshToken",
                envelope(21, "refresh refused", "null"),
                envelope(0, "success", """{"Token":"new-token"}"""))

        // Queue trace: call one takes the first 25, its refresh takes 21, and the call fails with
        // that code. Call two takes the second 25, its refresh now succeeds, and the repeat takes
        // code 0 with 55 coins.
        try {
            api.accountInfo().blockingFirst()
            fail("a refused refresh must fail")
        } catch (e: ApiException) {
            assertEquals(21, e.code)
        }
        assertEquals(55, api.accountInfo().blockingFirst().bookCoin)
    }

    @Test
    fun code10LogsTheUserOutAndFails() {
        AccountHelper.login(LoginUserBean().apply { token = "session" })
        answer("/api/User/Account", envelope(10, "please log in again", "null"))

        try {
            api().accountInfo().blockingFirst()
            fail("code 10 must fail")
        } catch (e: ApiException) {
            assertEquals(10, e.code)
            assertEquals("please log in again", e.msg)
        }
        // After code 10 the token must be null or empty, and the helper must report no login.
        assertTrue("token after logout: " + AccountHelper.getToken(), AccountHelper.getToken().isNullOrEmpty())
        assertTrue(!AccountHelper.isLogin())
    }

    @Test
    fun otherCodesFailWithApiExceptionCarryingCodeAndMessage() {
        // Code 21 is neither a data code nor 25 or 10, so it must surface unchanged as the
        // exception's code and message.
        answer("/api/User/Account", envelope(21, "not enough coins", "null"))

        try {
            api().accountInfo().blockingFirst()
            fail("code 21 must fail")
        } catch (e: ApiException) {
            assertEquals(21, e.code)
            assertEquals("not enough coins", e.msg)
        }
    }
}
