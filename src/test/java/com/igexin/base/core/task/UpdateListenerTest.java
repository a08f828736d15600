package com.igexin.base.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.igexin.base.core.net.TaskExecutor;
import com.igexin.base.core.task.api.Handler;
import com.igexin.base.core.task.api.Task;
import com.igexin.push.core.command.StartCommand;
import com.igexin.push.message.ExtendedPacket;
import com.igexin.push.message.PingPacket;
import com.igexin.sdk.PushManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateListenerTest {

    // What the system hands the receiver when the scheduler's alarm goes off (the scheduler is a process
    // singleton, registered with the first test's Application, so the test hands it on itself).
    private static void alarm(UpdateListener scheduler, Application app) {
        scheduler.onReceive(app, new Intent(app.getPackageName()));
    }

    // The scheduler started by the SDK's initialize holds submitted messages until its alarm receiver
    // wakes the worker, which hands them to the handler they name. A start command pauses the hand-over of
    // everything but commands and pings; the connection's ping resumes it.
    @Test
    public void alarmWakesTheWorkerAndAStartHoldsMessagesUntilAPing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushManager.getInstance().initialize(app);
        UpdateListener scheduler = TaskExecutor.getInstance().scheduler;
        BlockingQueue<Task> handled = new LinkedBlockingQueue<>();
        scheduler.addHandler(new Handler() {
            @Override
            public boolean handle(Task task) {
                return task.getHandlerId() == 2L && handled.offer(task);
            }

            @Override
            public long getId() {
                return 2L;
            }
        });

        StartCommand start = new StartCommand();
        ExtendedPacket data = new ExtendedPacket();
        start.handlerId = 2L;
        data.handlerId = 2L;
        scheduler.submit(start);
        scheduler.submit(data);
        alarm(scheduler, app);
        assertEquals(start, handled.poll(5, TimeUnit.SECONDS));
        assertNull(handled.poll(200, TimeUnit.MILLISECONDS));

        PingPacket ping = new PingPacket();
        ping.handlerId = 2L;
        scheduler.submit(ping);
        alarm(scheduler, app);
        assertEquals(ping, handled.poll(5, TimeUnit.SECONDS));
        assertEquals(data, handled.poll(5, TimeUnit.SECONDS));
    }
}
