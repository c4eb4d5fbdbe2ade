package com.welrenor.duomiread.model.remote.exception;

/**
 * A server answer whose code is neither success nor an expired token. Carries the envelope's code
 * and message to the screen.
 */
public class ApiException extends RuntimeException {
    private final int code;
    private final String msg;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
