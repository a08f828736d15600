package com.igexin.base.core.net;

import com.igexin.base.core.task.UpdateListener;
import com.igexin.base.core.task.api.Handler;
import com.igexin.base.core.task.message.ReceivedMessage;
import com.igexin.net.sender.Packet;
import com.igexin.net.sender.SocketManager;
import com.igexin.net.sender.SocketTask;
import com.igexin.push.message.BasePacket;
import com.igexin.push.core.PushConfig;

import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Runs the push connection's tasks, each on a thread of its own, and hands the messages read from the
 * connection to the SDK's scheduler ({@link UpdateListener}), which passes them to its handlers. It also
 * keeps the one alarm of the sent packets' timeouts.
 */
public final class TaskExecutor {

    private static TaskExecutor instance;

    public final UpdateListener scheduler = new UpdateListener();
    private final Timer timer = new Timer("push-timeout", true);
    private TimerTask timeout;
    private final Queue<Runnable> commands = new ConcurrentLinkedQueue<>();

    private TaskExecutor() {
    }

    /** The executor; its scheduler starts on the SDK's context (PushManager.initialize sets it). */
    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
            instance.scheduler.initialize(PushConfig.context);
        }
        return instance;
    }

    public void submit(SocketTask task, boolean daemon) {
        Thread thread = new Thread(task, "push-task" + task.getCode());
        thread.setDaemon(daemon);
        thread.start();
    }

    /** Queues a command to the connection; flush() runs the queued commands in order. */
    public void submit(Runnable command) {
        commands.add(command);
    }

    public void flush() {
        for (Runnable command; (command = commands.poll()) != null; ) {
            command.run();
        }
    }

    /** Queues a packet on the push connection (to the connection's address); returns the queued packet. */
    public Object send(String address, int port, BasePacket message) {
        Packet packet = new Packet(message);
        SocketManager.getInstance().enqueue(packet);
        return packet;
    }

    /** As send(), and the packet waits for the server's answer for {@code seconds}, watched by the listener. */
    public Object sendWithTimeout(String address, int port, BasePacket message, int seconds,
            Packet.TimeoutHandler listener) {
        Packet packet = new Packet(message);
        packet.timeout = seconds;
        packet.timeoutHandler = listener;
        SocketManager.getInstance().enqueue(packet);
        return packet;
    }

    public boolean addHandler(Handler handler) {
        return scheduler.addHandler(handler);
    }

    public void dispatchMessage(ReceivedMessage message) {
        scheduler.submit(message);
    }

    /** The scheduler's worker wakes and hands the waiting messages on. */
    public void wakeUp() {
        scheduler.interruptWorker();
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
