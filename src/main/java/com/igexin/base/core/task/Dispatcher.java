/*
 * Keeps scheduler tasks in a priority queue guarded by one lock. Adding signals any waiting taker.
 * Taking blocks until the head task is due, and asks the scheduler for a wake alarm only when the
 * head's time changes. The contains checks read the queue under the same lock.
 */
package com.igexin.base.core.task;

import java.util.Collection;
import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The scheduler's queue of tasks, in the comparator's order (time, then priority). {@link #take()}
 * waits until the first task is due; while it waits, {@code nextTime} is that task's time and the
 * scheduler's wake alarm is set for it.
 */
public final class Dispatcher<T extends Listener> {

    /**
     * The same object as queue, seen as a Collection without going through the lock.
     */
    public final Collection<T> tasks;
    public final AtomicInteger counter = new AtomicInteger();
    public final AtomicLong nextTime = new AtomicLong();
    private final PriorityQueue<T> queue;
    private final UpdateListener scheduler;
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition changed = lock.newCondition();

    @SuppressWarnings("unchecked")
    public Dispatcher(Comparator comparator, UpdateListener scheduler) {
        // 11 is PriorityQueue's usual starting capacity; the order comes only from the comparator.
        this.queue = new PriorityQueue<T>(11, comparator);
        this.tasks = queue;
        this.scheduler = scheduler;
    }

    public boolean add(T task) {
        lock.lock();
        try {
            queue.add(task);
            // signalAll wakes a take waiting on an empty queue or on a later head, so a newly
            // added earlier task is noticed at once.
            changed.signalAll();
            return true;
        } finally {
            lock.unlock();
        }
    }

    public T take() throws InterruptedException {
        // An interrupt can end a take even while it waits for the lock.
        lock.lockInterruptibly();
        try {
            while (true) {
                T head = queue.peek();
                if (head == null) {
                    // Zero means nothing is pending, so the next head with a nonzero time is new
                    // and sets an alarm.
                    nextTime.set(0L);
                    changed.await();
                    continue;
                }
                // An executeTime of 0 (run now) gives a negative delay, so such a task is returned
                // at once; a head due at now+500 waits 500 ms.
                long delay = head.executeTime - System.currentTimeMillis();
                if (delay <= 0) {
                    nextTime.set(0L);
                    return queue.poll();
                }
                // A wake-up that finds the same head does not set the alarm again; a new, earlier
                // head does.
                if (nextTime.getAndSet(head.executeTime) != head.executeTime) {
                    scheduler.scheduleWake(head.executeTime);
                }
                // After the timeout or a signal from add, the loop looks at the head again.
                changed.await(delay, TimeUnit.MILLISECONDS);
            }
        } finally {
            lock.unlock();
        }
    }

    public boolean contains(T task) {
        lock.lock();
        try {
            return queue.contains(task);
        } finally {
            lock.unlock();
        }
    }

    public boolean containsType(Class type) {
        lock.lock();
        try {
            for (T task : queue) {
                if (type.isInstance(task)) {
                    return true;
                }
            }
            return false;
        } finally {
            lock.unlock();
        }
    }
}
