/*
 * Logs the method and url before passing the request on, then the response code with the url
 * afterwards; an exception from later steps passes through unlogged.
 */
package com.getui.gtc.base.http;

import com.getui.gtc.base.log.Logger;

import java.io.IOException;

/** Logs each request's url and the response code. */
public final class LoggerInterceptor implements Interceptor {
    private final Logger logger;

    public LoggerInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logger.d(request.method + " " + request.url);
        Response response = chain.proceed(request);
        logger.d(response.code() + " " + request.url);
        return response;
    }
}
