/*
 * Builds Retrofit service interfaces for the app's four API groups against one base URL. Each
 * getter creates a fresh Retrofit instance with a fresh OkHttp client from the okHttpClient
 * property. That client runs CommonInterceptor ahead of a body-level logger and uses 300-second
 * timeouts. Responses are converted with Gson, and calls are adapted to RxJava 2 types.
 */
package com.welrenor.duomiread.model.remote

import com.zennorex.appbase.utils.CustomLog
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.remote.api.BookshelfApi
import com.welrenor.duomiread.model.remote.api.BookstoreApi
import com.welrenor.duomiread.model.remote.api.ReadingApi
import com.welrenor.duomiread.model.remote.api.UserApi
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * 给Api使用
 */
object NetWork {

    private val gsonConverterFactory = GsonConverterFactory.create()
    private val rxJavaCallAdapterFactory = RxJava2CallAdapterFactory.create()
    /**
     * Read as seconds for the connect, read and write timeouts, so each stage may wait up to five
     * minutes.
     */
    private var DEFAULT_TIMEOUT = 300

    /**
     * A computed property: each access builds a new client with its own connection pool, so
     * services from separate getter calls share no connections.
     */
    private val okHttpClient: OkHttpClient
        get() {
            // Logged lines go through CustomLog.e under the tag "RetrofitLog", each prefixed with
            // "OkHttp = ".
            val log = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { s -> CustomLog.e("RetrofitLog", "OkHttp = $s") })
            log.setLevel(HttpLoggingInterceptor.Level.BODY)

            // Interceptors run in the order added, so the logger sees each request after the
            // common fields are in it.
            return OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                    .addInterceptor(CommonInterceptor())
                    .addInterceptor(log)
                    .build()
        }

    /**
     * The returned service is not cached; each call builds a new Retrofit and client, as do the
     * other three getters.
     */
    fun getUserApi(): UserApi =
            Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(CommonConstants.BASE_URL)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build()
                    .create(UserApi::class.java)

    fun getBookstoreApi(): BookstoreApi =
            Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(CommonConstants.BASE_URL)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build()
                    .create(BookstoreApi::class.java)

    fun getBookshelfApi(): BookshelfApi =
            Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(CommonConstants.BASE_URL)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build()
                    .create(BookshelfApi::class.java)

    fun getReadingApi(): ReadingApi =
            Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(CommonConstants.BASE_URL)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build()
                    .create(ReadingApi::class.java)

}
