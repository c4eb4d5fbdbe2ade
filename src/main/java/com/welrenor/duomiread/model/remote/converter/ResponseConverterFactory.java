/*
 * Plugs into Retrofit as the converter in both directions. Answers are parsed by Gson as a
 * BaseResponseReturnValue wrapping the type the call declares. Request bodies go to a
 * GsonConverterFactory built on the same Gson, so one naming policy covers both.
 */
package com.welrenor.duomiread.model.remote.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.welrenor.duomiread.model.bean.BaseResponseReturnValue;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Reads every answer as a BaseResponseReturnValue of the declared type and hands it to
 * GsonResponseBodyConverter, which returns the data part. Request bodies are written by Gson.
 */
public final class ResponseConverterFactory extends Converter.Factory {
    private final Gson gson;
    private final GsonConverterFactory requestFactory;

    public static ResponseConverterFactory create(Gson gson) {
        return new ResponseConverterFactory(gson);
    }

    private ResponseConverterFactory(Gson gson) {
        this.gson = gson;
        this.requestFactory = GsonConverterFactory.create(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The declared type becomes the envelope's type argument. A call yielding List<String>
        // gets an adapter for BaseResponseReturnValue<List<String>>, which the converter then
        // unwraps.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.getParameterized(BaseResponseReturnValue.class, type));
        return new GsonResponseBodyConverter<>(adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return requestFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
