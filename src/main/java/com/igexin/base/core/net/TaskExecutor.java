package com.igexin.base.core.net;

import com.igexin.base.core.task.api.Handler;
import com.igexin.base.core.task.message.ReceivedMessage;
import com.igexin.net.sender.Packet;
import com.igexin.net.sender.SocketManager;
import com.igexin.net.sender.SocketTask;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Runs the push connection's tasks, each on a thread of its own, and hands the messages read from the
 * connection to the registered handlers. It also keeps the one alarm of the sent packets' timeouts.
 */
public final class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ConcurrentLinkedQueue<ReceivedMessage> received = new ConcurrentLinkedQueue<>();
    private final Map<Long, Handler> handlers = new ConcurrentHashMap<>();
    private final Timer timer = new Timer("push-timeout", true);
    private TimerTask timeout;

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void submit(SocketTask task, boolean daemon) {
        Thread thread = new Thread(task, "push-task" + task.getCode());
        thread.setDaemon(daemon);
        thread.start();
    }

    public boolean addHandler(Handler handler) {
        return handlers.putIfAbsent(handler.getId(), handler) == null;
    }

    public void dispatchMessage(ReceivedMessage message) {
        message.setProcessed(false);
        received.offer(message);
    }

    /** Hands each waiting message to its handler (id 0: the first that takes it). */
    public void wakeUp() {
        ReceivedMessage message;
        while ((message = received.poll()) != null) {
            message.setProcessed(true);
            Handler target = handlers.get(message.getHandlerId());
            if (target != null) {
                target.handle(message);
                continue;
            }
            for (Handler handler : handlers.values()) {
                if (handler.handle(message)) {
                    break;
                }
            }
        }
    }

    public synchronized void scheduleTimeout(long atMillis) {
        cancelTimeout();
        timeout = new TimerTask() {
            @Override
            public void run() {
                SocketManager.getInstance().dispatchTasks("timeout");
            }
        };
        timer.schedule(timeout, Math.max(0, atMillis - System.currentTimeMillis()));
    }

    public synchronized void cancelTimeout() {
        if (timeout != null) {
            timeout.cancel();
            timeout = null;
        }
    }

    /** A sent packet's wait for its answer has ended: its timeout handler hears of it. */
    public void onPacketTimeout(Packet packet) {
        if (packet.timeoutHandler != null) {
            packet.timeoutHandler.onExpired();
        }
    }
}
