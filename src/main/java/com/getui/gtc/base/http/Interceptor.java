/*
 * One step in a Call's chain: intercept reads the request from the Chain, then either calls
 * proceed to continue or returns its own Response.
 */
package com.getui.gtc.base.http;

import java.io.IOException;

public interface Interceptor {
    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;
    }
}
