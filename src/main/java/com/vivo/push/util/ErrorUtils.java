package com.vivo.push.util;

import android.text.TextUtils;

import com.vivo.push.PushClient;
import com.vivo.push.message.BaseCommand;

/** Checks an outgoing request of the app before it goes to the push system app; 0 means it may go. */
public final class ErrorUtils {
    /** The request names no push app id. */
    public static final int NO_APP_ID = 1002;
    /** The request's package is not installed. */
    public static final int NO_PACKAGE = 1003;

    private ErrorUtils() {
    }

    public static int getErrorCode(BaseCommand command) {
        if (TextUtils.isEmpty(command.getAppId())) {
            return NO_APP_ID;
        }
        if (command.resolveTargetType(PushClient.getInstance().getContext()) < 0) {
            return NO_PACKAGE;
        }
        return 0;
    }
}
