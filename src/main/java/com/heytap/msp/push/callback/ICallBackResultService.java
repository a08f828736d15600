/*
 * Receives the outcome of each push command; every method takes a result code first, then the id,
 * time, status or message where there is one.
 */
package com.heytap.msp.push.callback;

/** The app's callback for command results. */
public interface ICallBackResultService {
    void onError(int code, String message);

    void onRegister(int code, String registerId);

    void onUnRegister(int code);

    void onSetPushTime(int code, String pushTime);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);
}
