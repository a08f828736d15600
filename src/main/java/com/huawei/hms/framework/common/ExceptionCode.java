/*
 * Maps a failed request's exception to a numeric code by checking its class in a fixed order.
 * Anything unmatched, null included, falls back to CHECK_FAILED.
 */
package com.huawei.hms.framework.common;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/** Error code reported for a failed request, by the kind of exception. */
public class ExceptionCode {
    public static final int CHECK_FAILED = 10000000;
    public static final int UNKNOWN_HOST = 10000101;
    public static final int CONNECT_FAILED = 10000102;
    public static final int TIMEOUT = 10000103;
    public static final int SSL_FAILED = 10000104;

    public static int getErrorCodeFromException(Exception e) {
        if (e instanceof UnknownHostException) {
            return UNKNOWN_HOST;
        }
        if (e instanceof SocketTimeoutException) {
            return TIMEOUT;
        }
        if (e instanceof ConnectException) {
            return CONNECT_FAILED;
        }
        // instanceof also matches subclasses, so for example an SSLHandshakeException yields
        // SSL_FAILED.
        if (e instanceof SSLException) {
            return SSL_FAILED;
        }
        return CHECK_FAILED;
    }
}
