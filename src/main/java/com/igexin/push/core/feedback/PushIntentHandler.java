/*
 * Checks an incoming feedback Intent; if it passes, forwards it to ActionDispatcher and reports a
 * message action through FeedbackImpl. The Intent must carry this app's package name and a secret
 * equal to PushConfig.expectedKey, otherwise nothing happens. Before dispatch, the secret extra is
 * replaced with PushConfig.ackValue. The reported action id is a numeric extra plus 30010.
 */
package com.igexin.push.core.feedback;

import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.ActionDispatcher;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.sdk.main.FeedbackImpl;

public class PushIntentHandler {
    private static final String EMPTY = "";
    private static PushIntentHandler instance;

    /**
     * Creates the instance on the first call, with the class lock guarding creation;
     * handleFeedbackIntent is static and does not use it.
     */
    public static PushIntentHandler getInstance() {
        if (instance == null) {
            synchronized (PushIntentHandler.class) {
                if (instance == null) {
                    instance = new PushIntentHandler();
                }
            }
        }
        return instance;
    }

    public static void handleFeedbackIntent(Intent intent) {
        String packageName = intent.getStringExtra(StringDecoder._se_v1("").intern());
        String secretKeyName = StringDecoder._se_v1("").intern();
        String secret = intent.getStringExtra(secretKeyName);

        if (packageName != null && secret != null &&
                packageName.equals(PushConfig.context.getPackageName()) &&
                secret.equals(PushConfig.expectedKey)) {

            // Overwrites the extra under the same key, so the dispatched Intent carries ackValue
            // instead of the incoming secret.
            intent.putExtra(secretKeyName, PushConfig.ackValue);
            ActionDispatcher.getInstance().dispatch(intent);

            // Filled from four string extras; any missing extra becomes null on the bean.
            PushTaskBean taskBean = new PushTaskBean();
            taskBean.setAppid(intent.getStringExtra(StringDecoder._se_v1("").intern()));
            taskBean.setMessageId(intent.getStringExtra(StringDecoder._se_v1("").intern()));
            taskBean.setTaskId(intent.getStringExtra(StringDecoder._se_v1("").intern()));
            taskBean.setId(intent.getStringExtra(StringDecoder._se_v1("").intern()));

            String callback = StringDecoder._se_v1("").intern();
            intent.getStringExtra(callback);
            String normal = StringDecoder._se_v1("").intern();
            intent.getStringExtra(normal);

            try {
                String feedbackStr = intent.getStringExtra(StringDecoder._se_v1("").intern());
                // For example, an extra of "5" gives 30015. A missing or non-numeric extra throws
                // NumberFormatException, which is swallowed, so no feedback is sent even though
                // the Intent was already dispatched.
                int actionId = Integer.parseInt(feedbackStr) + 30010;
                taskBean.setCurrentActionid(actionId);

                // A boolean extra (default false) chooses which string extra is added to which
                // decoded prefix; a missing extra adds "null".
                boolean isCallback = intent.getBooleanExtra(StringDecoder._se_v1("").intern(), false);
                String actionType = isCallback
                        ? StringDecoder._se_v1("").intern() + intent.getStringExtra(callback)
                        : StringDecoder._se_v1("").intern() + intent.getStringExtra(normal);

                // The action id goes both on the bean and, as its string form, in the call.
                FeedbackImpl.getInstance().feedbackMessageAction(taskBean, String.valueOf(actionId), actionType);
            } catch (Exception ignored) {}
        }
    }
}
