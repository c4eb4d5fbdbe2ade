package com.welrenor.duomiread.model.remote;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welrenor.duomiread.constants.CommonConstants;
import com.welrenor.duomiread.model.remote.converter.ResponseConverterFactory;
import com.welrenor.duomiread.model.remote.proxy.ProxyHandler;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The one Retrofit instance every screen calls the server through. get() gives a plain service;
 * getProxy() wraps it in ProxyHandler, which refreshes an expired token and repeats the call.
 */
public class RetrofitUtil {
    private static final int DEFAULT_TIMEOUT = 300;
    private static volatile RetrofitUtil sInstance;
    private final Retrofit retrofit;

    private RetrofitUtil() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new CommonInterceptor())
                .build();
        // JSON keys are the property names with the first letter upper-cased (NovelId for
        // novelId), for the Kotlin beans and the Java models alike.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .create();
        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(CommonConstants.INSTANCE.getBASE_URL())
                .addConverterFactory(ResponseConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitUtil getInstance() {
        if (sInstance == null) {
            synchronized (RetrofitUtil.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitUtil();
                }
            }
        }
        return sInstance;
    }

    public <T> T get(Class<T> service) {
        return retrofit.create(service);
    }

    @SuppressWarnings("unchecked")
    public <T> T getProxy(Class<T> service) {
        T api = retrofit.create(service);
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new ProxyHandler(api, null));
    }
}
