package com.heytap.msp.push.callback;

/** The app's callback for setting the app notification switch. */
public interface ISetAppNotificationCallBackService {
    void onSetAppNotificationSwitch(int code);
}
