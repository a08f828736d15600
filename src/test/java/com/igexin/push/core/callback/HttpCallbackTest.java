package com.igexin.push.core.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.igexin.base.codec.ByteCodec;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.config.PushConfig2;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.net.http.EncryptedHttpTask;
import com.igexin.push.net.http.PlainHttpTask;
import com.igexin.push.util.UploadHelper;
import com.igexin.sdk.PushManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpCallbackTest {

    // The HTTP runners hand their outcome to the tasks' own hooks. The request method is hidden (empty),
    // so no request leaves and both end in the failure hook: the config task stamps the failure time,
    // the picture download tells its waiter.
    @Test
    public void runnersReachTheTasksHooks() throws Exception {
        PushManager.getInstance().initialize(RuntimeEnvironment.getApplication());
        PushConfig.sessionTime = 0L;
        final CountDownLatch failed = new CountDownLatch(1);
        UpdateDelegate waiter = new UpdateDelegate() {
            @Override
            public void onSuccess(BaseActionBean actionBean) {
            }

            @Override
            public void onFailure() {
                failed.countDown();
            }
        };
        long before = System.currentTimeMillis();
        TaskExecutor.getInstance().execute(new PlainHttpTask(new IdcConfigTask("http://127.0.0.1:9/", new JSONArray())), true, true);
        TaskExecutor.getInstance().execute(new EncryptedHttpTask(
                new BitmapDownloadTask("http://127.0.0.1:9/", "pic", "", new BaseActionBean(), 2, waiter)), true, true);
        assertTrue(failed.await(10, TimeUnit.SECONDS));
        for (int i = 0; i < 100 && PushConfig.sessionTime == 0L; i++) {
            Thread.sleep(50);
        }
        assertTrue(PushConfig.sessionTime >= before);
    }

    // Answers: the IDC config (Base64 of the coded JSON) sets the server's limits and the data-centre
    // addresses and clears the failure time; the BI upload counts as done only on the ok status.
    @Test
    public void answersAreApplied() throws Exception {
        int maxPayload = PushConfig2.maxPayloadKb;
        PushConfig.sessionTime = 5L;
        byte[] body = Base64.encode(ByteCodec.encode("{\"maxPayloadKb\":7,\"enableBinary\":false}".getBytes()), 0);
        new IdcConfigTask("http://127.0.0.1:9/", new JSONArray("[\"a.example:80\",\"\",\"b.example:81\"]")).onResponse(body);
        try {
            assertEquals(7, PushConfig2.maxPayloadKb);
            assertFalse(PushConfig2.enableBinary);
            assertEquals(0L, PushConfig.sessionTime);
            assertEquals("a.example:80,b.example:81", SDKUrlConfig.idcConfigUrl);
        } finally {
            PushConfig2.maxPayloadKb = maxPayload;
            PushConfig2.enableBinary = true;
        }

        BiUploadTask refused = new BiUploadTask("http://127.0.0.1:9/", new byte[] {1});
        refused.onResponse("{}".getBytes());
        assertFalse(refused.success);
        UploadHelper.lastUploadTime = 0L;
        BiUploadTask accepted = new BiUploadTask("http://127.0.0.1:9/", new byte[] {1});
        accepted.onResponse("{\"\":\"\"}".getBytes());
        assertTrue(accepted.success);
        assertTrue(UploadHelper.lastUploadTime > 0L);
    }
}
