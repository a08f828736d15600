package com.igexin.base.core.task;

import com.igexin.base.core.task.api.Task;
import com.igexin.push.core.command.StartCommand;
import com.igexin.push.core.command.StopCommand;
import com.igexin.push.message.PingPacket;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The scheduler's results and messages waiting for its handlers. A start or stop of the connection
 * pauses it: until the connection answers a ping, only the commands and pings are handed on.
 */
public final class UpdateDelegate {

    private final ConcurrentLinkedQueue<Task> queue = new ConcurrentLinkedQueue<>();
    private volatile boolean paused;

    public boolean isEmpty() {
        return queue.isEmpty();
    }

    public void add(Task task) {
        queue.offer(task);
    }

    public Task poll() {
        if (!paused) {
            return queue.poll();
        }
        for (Iterator<Task> it = queue.iterator(); it.hasNext(); ) {
            Task task = it.next();
            if (task instanceof PingPacket || task instanceof StartCommand || task instanceof StopCommand) {
                it.remove();
                return task;
            }
        }
        return null;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
