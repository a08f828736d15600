/*
 * Tests UpdateChecker, which forwards store answers to one static UpdateInfo listener. A full
 * checkUpdate runs asynchronously and must end only in onError. UpdateCallback.onResult is then
 * fed hand-built beans to trace each branch: an AppUpdateResult with a usable entry reaches
 * onUpdate, an empty list reaches onNoUpdate, and an entry lacking fields or a bean of another
 * type reaches onError. Once the listener is cleared, nothing is delivered.
 */
package com.huawei.updatesdk.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.updatesdk.core.framework.task.bean.UpdateDelegate;
import com.huawei.updatesdk.install.server.VerifyProviderFactory;
import com.huawei.updatesdk.service.appmgr.bean.AppDetail;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoResponse;
import com.huawei.updatesdk.service.appmgr.bean.AppUpdateResult;
import com.huawei.updatesdk.service.otaupdate.UpdateInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    /**
     * Callbacks are recorded as text, so one assertion checks both which callback ran and what it
     * was given.
     */
    private final List<String> events = new ArrayList<>();

    private final UpdateInfo listener = new UpdateInfo() {
        @Override
        public void onNoUpdate(String response) {
            events.add("none " + response);
        }

        @Override
        public void onError(String response) {
            events.add("error " + response);
        }

        @Override
        public void onUpdate(AppDetail appDetail) {
            events.add("update " + appDetail.getPackageName());
        }
    };

    /**
     * The check the app starts, and one asked for: the store call cannot be made (hidden request
     * method), and its answer bean is not an update list (BeanFactory's hidden keys), so each ends in onError.
     */
    @Test
    public void checksEndInErrorWhenTheStoreCannotAnswer() throws Exception {
        UpdateChecker.setListener(listener);
        UpdateChecker.checkUpdate(false);
        // Polls for up to 20 seconds and idles the main looper on each pass, so that callbacks
        // posted to it can run.
        long end = System.currentTimeMillis() + 20000;
        while (events.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(events.isEmpty());
        // Every recorded event must be the error, not only the first, so a later delivery of
        // another kind fails the test here.
        for (String event : events) {
            assertEquals("error null", event);
        }
    }

    /** An update list gives onUpdate (and, when asked for, the store package to the verify provider). */
    @Test
    public void answerKindsReachTheirCallbacks() throws Exception {
        UpdateChecker.setListener(listener);
        String update = "{\"list\":[{\"package\":\"com.store.app\",\"versionCode\":7}]}";
        // With the false flag, the store package from the answer also reaches the verify provider,
        // as the next line checks.
        new UpdateChecker.UpdateCallback(false).onResult(null, answer(new AppUpdateResult(), update));
        assertEquals("com.store.app", VerifyProviderFactory.getProvider("").getCountryCode());
        new UpdateChecker.UpdateCallback(true).onResult(null, answer(new AppUpdateResult(), "{\"list\":[]}"));
        // An entry without a package or version is not treated as an update; it is reported as an
        // error carrying the raw answer.
        new UpdateChecker.UpdateCallback(true).onResult(null, answer(new AppUpdateResult(), "{\"list\":[{}]}"));
        new UpdateChecker.UpdateCallback(true).onResult(null, answer(new AppInfoResponse(), "{}"));
        assertEquals("update com.store.app", events.get(0));
        assertEquals("none {\"list\":[]}", events.get(1));
        assertEquals("error {\"list\":[{}]}", events.get(2));
        assertEquals("error {}", events.get(3));

        // After the listener is cleared, a valid update answer reaches no one, and the count stays
        // at four.
        UpdateChecker.setListener(null);
        new UpdateChecker.UpdateCallback(true).onResult(null, answer(new AppUpdateResult(), update));
        assertEquals(4, events.size());
        assertNull(UpdateChecker.getListener());
    }

    /**
     * Turns a bean into a successful HTTP answer by parsing it from the given JSON and setting
     * status 200.
     */
    private static UpdateDelegate answer(UpdateDelegate bean, String json) throws Exception {
        bean.fromJson(new JSONObject(json));
        bean.setHttpStatusCode(200);
        return bean;
    }
}
