/*
 * Tests the push receiving path. PushMessageService parses Intents through ModeParser into command
 * or data models. CommandHandler maps each command status to one ICallBackResultService method,
 * and DataMessageHandler passes data messages to the data callback. PushService.register connects
 * the app's callbacks, and their work runs through TaskExecutor, so each test queues a marker task
 * with drain() and waits for it before reading the recorded calls.
 */
package com.heytap.mcssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.heytap.mcssdk.dispatch.CommandHandler;
import com.heytap.mcssdk.dispatch.DataMessageHandler;
import com.heytap.mcssdk.mode.PushCommandMode;
import com.heytap.mcssdk.parser.ModeParser;
import com.heytap.mcssdk.utils.ChannelStateStore;
import com.heytap.mcssdk.utils.TaskExecutor;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push system app's Intents, parsed and handed to the app's callbacks (hidden extra keys are ""). */
@RunWith(RobolectricTestRunner.class)
public class HeytapPushTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each callback appends one string naming the method and its arguments, so a test compares the
     * whole ordered sequence as one list string.
     */
    private final List<String> calls = new ArrayList<String>();

    private final ICallBackResultService results = new ICallBackResultService() {
        public void onError(int code, String message) { calls.add("error " + code + " " + message); }
        public void onRegister(int code, String id) { calls.add("register " + code + " " + id); }
        public void onUnRegister(int code) { calls.add("unregister " + code); }
        public void onSetPushTime(int code, String time) { calls.add("time " + code + " " + time); }
        public void onGetPushStatus(int code, int status) { calls.add("status " + code + " " + status); }
        public void onGetNotificationStatus(int code, int status) { calls.add("notification " + code + " " + status); }
    };
    private final IDataMessageCallBackService messages = new IDataMessageCallBackService() {
        public void processMessage(Context c, DataMessage m) { calls.add("message " + m.getContent() + " " + m.getNotifyID()); }
    };

    /**
     * Queues a task that counts down a latch and fails the test if it has not run within five
     * seconds; tests call it after handing work to TaskExecutor and before reading calls.
     */
    private static void drain() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.execute(new Runnable() {
            public void run() { done.countDown(); }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private static Intent push(String value) {
        // Puts the value under the empty-string extra key, which ModeParser reads in these tests.
        return new Intent().putExtra("", value);
    }

    @Test
    public void serviceHandsDataMessageToAppCallback() throws Exception {
        PushService.getInstance().register(context, results, messages);
        // Starting the service delivers the Intent; the one extra fills both the content and the
        // notify id, as the expected "message 4103 4103" shows.
        Robolectric.buildService(PushMessageService.class, push("4103")).create().startCommand(0, 1);
        drain();
        assertEquals("[message 4103 4103]", calls.toString());
    }

    @Test
    public void parserPicksModelByMode() {
        // 4105 yields a single PushCommandMode whose status and result code both take the value.
        // 4098 yields a DataMessage with msgCommand 0. Text that is not a number yields an empty
        // list, and a null Intent yields null.
        List<BaseMode> command = ModeParser.parseModes(context, push("4105"));
        assertEquals(1, command.size());
        PushCommandMode mode = (PushCommandMode) command.get(0);
        assertEquals(4105, mode.getStatus());
        assertEquals(4105, mode.getResultCode());

        DataMessage data = (DataMessage) ModeParser.parseModes(context, push("4098")).get(0);
        assertEquals(4098, data.getMessageType());
        assertEquals(0, data.getMsgCommand());

        assertTrue(ModeParser.parseModes(context, push("not a mode")).isEmpty());
        assertEquals(null, ModeParser.parseModes(context, null));
    }

    @Test
    public void commandResultsReachEachCallback() throws Exception {
        PushService.getInstance().register(context, results, messages);
        // Seven statuses are sent but six calls are expected: the first six map in order to error,
        // register, unregister, time, status and notification, while 4105 adds nothing, and
        // neither does the closing DataMessage.
        int[] statuses = {12287, 12289, 12290, 12298, 12306, 12309, 4105};
        CommandHandler handler = new CommandHandler();
        for (int status : statuses) {
            PushCommandMode mode = new PushCommandMode();
            mode.setStatus(status);
            mode.setResultCode(0);
            // Content "7" appears as the string argument, or as the int argument of the status and
            // notification callbacks; onUnRegister takes only the code.
            mode.setContent("7");
            handler.handleMessage(context, mode, messages);
        }
        handler.handleMessage(context, new DataMessage(), messages);
        drain();
        assertEquals("[error 0 7, register 0 7, unregister 0, time 0 7, status 0 7, notification 0 7]", calls.toString());
    }

    @Test
    public void cancelCommandDoesNotReachApp() throws Exception {
        DataMessage message = new DataMessage();
        // A message with msgCommand 1 never reaches the callback; only the plain message does,
        // with notify id 0 by default.
        message.setMsgCommand(1);
        new DataMessageHandler().handleMessage(context, message, messages);
        DataMessage plain = new DataMessage();
        plain.setContent("hi");
        new DataMessageHandler().handleMessage(context, plain, messages);
        drain();
        assertEquals("[message hi 0]", calls.toString());
    }

    @Test
    public void defaultChannelIsTriedUntilMade() throws Exception {
        // Clearing the flag first makes register try to create the default channel; the assert
        // shows the flag is still false once the queued work has run.
        ChannelStateStore.getInstance().setChannelCreated(false);
        PushService.getInstance().register(context, results, messages);
        drain();
        assertFalse(ChannelStateStore.getInstance().isChannelCreated());
    }
}
