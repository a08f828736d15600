package com.meizu.cloud.pushsdk.notification;

import com.meizu.cloud.pushsdk.handler.MessageV3;

/** Shows notification messages and takes clicked ones. */
public interface NotificationListener {
    void show(MessageV3 message);

    void onMessage(MessageV3 message);
}
