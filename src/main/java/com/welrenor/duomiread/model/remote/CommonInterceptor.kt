/*
 * Adds four common fields (channel id, source, login token and device id) to each GET or POST sent
 * through an OkHttp client that installs it. intercept picks the path by HTTP method. For GET the
 * fields go into the query string. A multipart POST gets them as leading form parts, and any other
 * POST body is parsed as a JSON object, extended and re-sent as JSON. Token and device id are read
 * again on each request, so a login change applies to the next call.
 */
package com.welrenor.duomiread.model.remote

import com.zennorex.appbase.utils.FastUtils
import com.welrenor.duomiread.AppConfig
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.mvp.user.AccountHelper
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject
import java.io.IOException
import java.util.Random

/**
 * 公共拦截器<br></br>
 *
 *  添加公共参数
 */

class CommonInterceptor : Interceptor {
    /**
     * Read on every request, so reassigning either one changes the fields sent by later calls.
     */
    var source = CommonConstants.SOURCE
    var channel = "172"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val method = request.method()
        // Other methods such as PUT or DELETE reach proceed unchanged.
        if (method == "GET") {
            request = addGetParams(request)
        } else if (method == "POST") {
            request = addPostParams(request)
        }
        return chain.proceed(request)
    }

    /**
     * 给GET请求添加公共参数
     *
     * @param request
     * @return 返回一个新的Request，带有公共参数
     */
    private fun addGetParams(request: Request): Request {
        // addQueryParameter appends, so a URL that already carries token gets a second token
        // value.
        val url = request.url().newBuilder()
                .addQueryParameter("BelongToChanneltId", channel)
                .addQueryParameter("source", source)
                .addQueryParameter("token", AccountHelper.getToken())
                .addQueryParameter("deviceId", FastUtils.getDeviceId(AppConfig.getInstance()))
                .build()
        return request.newBuilder().url(url).build()
    }

    /**
     * 给POST请求添加公共参数
     *
     * @param request
     * @return 返回一个新的Request，带有公共参数
     */
    private fun addPostParams(request: Request): Request {
        var newBuilder: Request.Builder? = null
        val body = request.body()

        val oldBuffer = Buffer()
        // Needs a non-null body; the whole body is copied into memory and read as UTF-8 text.
        body!!.writeTo(oldBuffer)
        val oldParamsStr = oldBuffer.readUtf8()
        newBuilder = request.newBuilder()
        //processing for multipart/form-data request
        if (body is MultipartBody) {//return immediately
            // Checked before JSON parsing, since multipart text is not JSON.
            val newRequest = addParamsToMultipartBody(body)
            newBuilder!!.post(newRequest)
            return newBuilder.build()
        }

        //the old params
        val oldParams: JSONObject
        // Empty text becomes an empty object; any other text must be a JSON object or JSONObject
        // throws.
        if (oldParamsStr.isNotEmpty()) {
            oldParams = JSONObject(oldParamsStr)
        } else {
            oldParams = JSONObject()
        }
        //add params
        oldParams.put("BelongToChanneltId", channel)
        // put replaces same-named keys, so these common values override any the caller sent.
        oldParams.put("source", source)
        oldParams.put("token", AccountHelper.getToken())
        oldParams.put("deviceId", FastUtils.getDeviceId(AppConfig.getInstance()))

        // The new body is always labeled JSON, whatever content type the original body had.
        val newBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), oldParams.toString())
        newBuilder!!.post(newBody)
        return newBuilder.build()
    }


    /**
     * 添加参数到Multipart请求中
     *
     * @param body
     * @return 返回一个新的MultipartBody，带有公共参数
     */
    private fun addParamsToMultipartBody(body: MultipartBody): MultipartBody {

        val builder = MultipartBody.Builder()
        // Always FORM type, with the common parts first and the original parts after them in their
        // original order.
        builder.setType(MultipartBody.FORM)

        builder.addFormDataPart("BelongToChanneltId", channel)
        builder.addFormDataPart("source", source)
        builder.addFormDataPart("token", AccountHelper.getToken())
        builder.addFormDataPart("deviceId", FastUtils.getDeviceId(AppConfig.getInstance()))

        val partSize = body.size()
        for (i in 0 until partSize) {
            builder.addPart(body.part(i))
        }
        return builder.build()
    }

    /**
     * 得到随机字符串
     *
     * @param length 随机字符串的长度
     * @return 返回一个长度为`length`的随机字符串
     */
    fun generateRandomStr(length: Int): String {
        val str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        val random = Random()
        val buf = StringBuilder()
        // Each character is drawn independently from the 62 letters and digits; length 3 gives
        // three draws such as "aZ7", and zero or less gives "".
        for (i in 0 until length) {
            val num = random.nextInt(str.length)
            buf.append(str[num])
        }
        return buf.toString()
    }
}
