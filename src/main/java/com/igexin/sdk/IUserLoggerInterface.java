package com.igexin.sdk;

/** The host app's sink for the SDK's user log. */
public interface IUserLoggerInterface {

    void log(String line);
}
