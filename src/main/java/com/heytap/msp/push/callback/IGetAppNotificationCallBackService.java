package com.heytap.msp.push.callback;

/** The app's callback for the app notification switch query. */
public interface IGetAppNotificationCallBackService {
    void onGetAppNotificationSwitch(int code, int appSwitch);
}
