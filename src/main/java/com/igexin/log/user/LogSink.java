package com.igexin.log.user;

import com.igexin.sdk.IUserLoggerInterface;

/** Where the SDK's user log goes: buffered until the host app's logger is set. */
public interface LogSink {

    void flush();

    void setUserLogger(IUserLoggerInterface userLogger);

    void write(String message);

    void appendToBuffer(String message);
}
