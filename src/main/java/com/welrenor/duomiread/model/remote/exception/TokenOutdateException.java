/*
 * Unchecked marker for an expired token that triggers ProxyHandler's refresh-and-retry.
 */
package com.welrenor.duomiread.model.remote.exception;

public class TokenOutdateException extends RuntimeException {
}
