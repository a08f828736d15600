/*
 * Drives ProfileTask.doExecute directly with a response code and a DeferredTask, checking how that
 * code becomes the task's completion. Code 0 completes it with no exception, and an unrecognised
 * nonzero code fails it with an ApiException that keeps the same code.
 */
package com.huawei.hms.push.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.DeferredTask;

@RunWith(RobolectricTestRunner.class)
public class ProfileTaskTest {
    private final PushClient client = new PushClient(RuntimeEnvironment.getApplication());

    @Test
    public void successCompletesWithoutResult() {
        DeferredTask<Void> completion = new DeferredTask<>();
        new ProfileTask("push.profile", "{}", "t1").doExecute(client, new ResponseErrorCode(0, ""), "", completion);
        assertTrue(completion.isComplete());
        assertNull(completion.getException());
    }

    @Test
    public void unknownErrorKeepsTheHostCode() {
        DeferredTask<Void> completion = new DeferredTask<>();
        new ProfileTask("push.profile", "{}", "t1").doExecute(client, new ResponseErrorCode(907135000, "bad"), "", completion);
        // The cast assumes the failure is an ApiException; any other exception type would fail the
        // test with a ClassCastException rather than an assertion message.
        assertEquals(907135000, ((ApiException) completion.getException()).getStatusCode());
    }
}
