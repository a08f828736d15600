/*
 * Contract for dispatch handlers; PushService calls it once per parsed model and passes the
 * data-message callback, which may be null.
 */
package com.heytap.mcssdk.dispatch;

import android.content.Context;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;

/** Handles one parsed message mode. */
public interface MessageHandler {
    void handleMessage(Context context, BaseMode baseMode, IDataMessageCallBackService callBackService);
}
