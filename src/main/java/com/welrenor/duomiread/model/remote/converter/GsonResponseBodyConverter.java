/*
 * Turns an HTTP response body into the value an API call emits. It parses the JSON envelope with
 * the Gson adapter and maps the envelope's code to an outcome: an expired token becomes
 * TokenOutdateException, a logged-out code clears the session and then throws ApiException, and
 * the two accepted codes return the envelope's data. Any other code throws ApiException with the
 * server's message.
 */
package com.welrenor.duomiread.model.remote.converter;

import com.welrenor.duomiread.model.remote.ResponseCode;
import com.google.gson.TypeAdapter;
import com.welrenor.duomiread.model.bean.BaseResponseReturnValue;
import com.welrenor.duomiread.model.remote.exception.ApiException;
import com.welrenor.duomiread.model.remote.exception.TokenOutdateException;
import com.welrenor.duomiread.mvp.user.AccountHelper;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T>
        implements Converter<ResponseBody, Object> {
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public Object convert(ResponseBody value) throws IOException {
        try {

            Object response = adapter.fromJson(value.charStream());
            // The adapter's type must be a BaseResponseReturnValue, otherwise this cast throws
            // ClassCastException.
            BaseResponseReturnValue returnValue = (BaseResponseReturnValue)response;
            // 25: token expired, 10: forced logout, 0 / 32: success
            if(returnValue.getCode()== ResponseCode.OUTDATE_TOKEN_CODE){
                throw new TokenOutdateException();
            }else if(returnValue.getCode()== ResponseCode.UNLOGIN_CODE){
                // Clears the local session before throwing, so the user is logged out even if the
                // caller ignores the error.
                AccountHelper.logout();
                throw new ApiException(returnValue.getCode(),returnValue.getMsg());
            }else {
                if(returnValue.getCode() == ResponseCode.SUCCESS_CODE || returnValue.getCode() == ResponseCode.NEED_PAY_CODE ){
                    if(returnValue.getCode() == ResponseCode.SUCCESS_CODE || returnValue.getCode() == ResponseCode.NEED_PAY_CODE) {
                        // Null data is returned as an empty string, because RxJava 2 cannot emit
                        // null.
                        if (returnValue.getData() == null)
                            return  "";
                        else {
                            return returnValue.getData();
                        }
                    }
                }else{
                    throw new ApiException(returnValue.getCode(),returnValue.getMsg());
                }

                return null;
            }
        } finally {
            // Runs whether parsing succeeds or a code branch throws, so the body is released on
            // every path.
            value.close();
        }
    }
}
