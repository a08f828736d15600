/*
 * Turns switch-status intents into a Boolean and passes it to the callback's onPushStatus. accepts
 * admits one action unconditionally, and a second action only when a certain string extra is
 * absent or empty. parseSwitch reads a status flag, a tracking string and an expected package
 * name, then logs them. It either returns FALSE early or clears the stored push id for this app's
 * package and returns TRUE. handleResult casts its argument back to Boolean, so it must receive
 * what extractMessage returned.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.notification.NotificationListener;
import com.meizu.cloud.pushsdk.util.PreferenceUtil;

public class PushSwitchHandler extends BaseMessageHandler {
    public PushSwitchHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
    }

    @Override
    public int getType() {
        return 32;
    }

    public void notifySwitch(Boolean pushSwitchStatus, NotificationListener notificationListener) {
        // A missing callback makes this a no-op.
        if (getHandlerCallback() != null) {
            getHandlerCallback().onPushStatus(getContext(), pushSwitchStatus);
        }
    }

    @Override
    public void handleResult(Object message, NotificationListener notificationListener) {
        notifySwitch((Boolean)message, notificationListener);
    }

    @Override
    public boolean accepts(Intent intent) {
        DebugLogger.i(He72594ad._se_v1("")
                .intern(),
                He72594ad._se_v1("")
                .intern());
        String action = intent.getAction();
        // The first action is accepted with no further checks; for any other action, acceptance
        // needs the second action and an empty or absent extra.
        if (!He72594ad._se_v1("")
                .intern().equals(action)) {
            action = intent.getAction();
            if(!He72594ad._se_v1("")
                    .intern().equals(action) || !TextUtils.isEmpty(intent.getStringExtra(He72594ad._se_v1("")
                    .intern()))) return false;
        }
        return true;
    }

    @Override
    public Object extractMessage(Intent intent) {
        return parseSwitch(intent);
    }

    public Boolean parseSwitch(Intent intent) {
        boolean pushSwitchStatus = intent.getBooleanExtra(He72594ad._se_v1("")
                .intern(), false);
        String upsTrack = intent.getStringExtra(He72594ad._se_v1("")
                .intern());
        String expectPackageName = intent.getStringExtra(He72594ad._se_v1("")
                .intern());
        String info = He72594ad._se_v1("")
                .intern() + pushSwitchStatus + He72594ad._se_v1("").intern() + upsTrack
                + He72594ad._se_v1("").intern() + expectPackageName;
        DebugLogger.i(He72594ad._se_v1("")
                .intern(), info);
        // FALSE is returned only when the tracking string is non-empty, the flag is false and no
        // expected package name is given. For example, flag false with tracking set and package
        // missing gives FALSE. Flag false with an empty tracking string falls through to TRUE.
        if (!TextUtils.isEmpty(upsTrack)) {
            if (!pushSwitchStatus) {
                if(TextUtils.isEmpty(expectPackageName)) return Boolean.FALSE;
            }
        }
        // Only on the TRUE path is the stored push id for this app's own package overwritten with
        // an empty string; the FALSE return above leaves it untouched.
        PreferenceUtil.setPushId(getContext(), "", getContext().getPackageName());
        return Boolean.TRUE;
    }
}
