package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.cloud.pushsdk.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The push system app's Intent reaches the manifest's receiver and the handler that takes it. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    static class Recorder implements HandlerCallback {
        final List<String> calls = new ArrayList<>();
        public void onRegister(Context c, String pushId) { calls.add("register " + pushId); }
        public void onRegisterStatus(Context c, RegisterStatus s) { calls.add("registerStatus " + s.getPushId()); }
        public void onUnRegisterStatus(Context c, UnRegisterStatus s) { calls.add("unregister"); }
        public void onPushStatus(Context c, Boolean on) { calls.add("push " + on); }
        public void onPushStatus(Context c, PushSwitchStatus s) { calls.add("switch"); }
        public void onSubAliasStatus(Context c, SubAliasStatus s) { calls.add("alias"); }
        public void onSubTagsStatus(Context c, SubTagsStatus s) { calls.add("tags"); }
        public void onMessage(Context c, String m) { calls.add("message " + m); }
        public void onMessage(Context c, String m, String r) { calls.add("message " + m); }
        public void onMessage(Context c, Intent i) { calls.add("intent"); }
        public void onPushMessage(Context c, MzPushMessage m) { calls.add("pushMessage"); }
        public void onNotificationArrived(Context c, MzPushMessage m) { calls.add("arrived"); }
    }

    /** Hidden actions and extra keys are "": the token Intent carries its token under "". */
    @Test
    public void tokenIntentRegistersThePushId() {
        Context context = RuntimeEnvironment.getApplication();
        Recorder recorder = new Recorder();
        PushSdkManager.getInstance(context).setHandlerCallback(recorder);

        Intent intent = new Intent("").putExtra("", "token-1")
                .setComponent(new ComponentName(context, PushMessageReceiver.class));
        context.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();

        assertEquals("[register token-1]", recorder.calls.toString());
        assertEquals("token-1", PreferenceUtil.getPushId(context, context.getPackageName()));
        assertFalse(PushSdkManager.getInstance(context).processMessage(new Intent("other")));
    }
}
