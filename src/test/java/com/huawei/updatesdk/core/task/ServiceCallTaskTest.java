/*
 * Exercises ServiceCallTask, which runs a store request with retries and reports a result bean.
 * With an unreachable endpoint, the task created through TaskManager hands the same
 * AppInfoResponse to the background callback and then to onResult on the main looper, marked as an
 * I/O error with response code 1. With no active network, runWithRetry stops with code 3 and a
 * NO_NETWORK result.
 */
package com.huawei.updatesdk.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.huawei.updatesdk.core.framework.task.bean.TaskListener;
import com.huawei.updatesdk.core.framework.task.bean.TaskRequest;
import com.huawei.updatesdk.core.framework.task.bean.UpdateDelegate;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoResponse;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceCallTaskTest {

    @Test
    public void failedStoreCallIsRetriedThenReportedInTheMethodsBeanOnBothThreads() throws Exception {
        // a local endpoint; the hidden request method ("") keeps the call from connecting
        TaskRequest.setServerUrl("https://127.0.0.1:9/store");
        TaskRequest request = new TaskRequest("", "{}");
        UpdateDelegate[] seen = new UpdateDelegate[2];
        CountDownLatch background = new CountDownLatch(1);
        ServiceCallTask task = com.huawei.updatesdk.b.g.TaskManager.createTask(request, new TaskListener() {
            @Override
            public void onBackgroundResult(TaskRequest r, UpdateDelegate result) {
                seen[0] = result;
                background.countDown();
            }

            @Override
            public void onResult(TaskRequest r, UpdateDelegate result) {
                seen[1] = result;
            }
        });
        // The background callback runs off the main thread, so the latch is awaited first; the
        // bounded wait keeps a hung call from stalling the run.
        assertTrue(background.await(10, TimeUnit.SECONDS));
        // Waiting on the task itself ensures it has finished, including anything it posts, before
        // the main looper is drained.
        task.get(10, TimeUnit.SECONDS);
        // Robolectric keeps the main looper paused until it is idled, so seen[1] would stay null
        // without this step.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(seen[0] instanceof AppInfoResponse);
        assertEquals(1, seen[0].getResponseCode());
        assertEquals(UpdateDelegate.ResultCode.IO_ERROR, seen[0].getResultCode());
        // Both callbacks get the very same instance, so the bean is handed on rather than rebuilt
        // for the main thread.
        assertSame(seen[0], seen[1]);
    }

    @Test
    public void withoutNetworkTheCallStopsWithCodeThree() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Called synchronously with a null listener, so the result is read straight from the
        // return value.
        UpdateDelegate result = new ServiceCallTask(new TaskRequest("", "{}"), null).runWithRetry();
        assertEquals(3, result.getResponseCode());
        assertEquals(UpdateDelegate.ResultCode.NO_NETWORK, result.getResultCode());
    }
}
