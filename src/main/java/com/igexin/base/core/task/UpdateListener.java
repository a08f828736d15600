/*
 * Runs one scheduler thread that takes Listener tasks from a time-ordered queue and runs them,
 * either inline on that thread or on a pool that grows on demand; Task objects passed to submit,
 * and failed executions, go to Handlers instead. Work enters the ordered queue through enqueue,
 * dispatch or schedule, and reaches handlers through submit, which fills the delegate queue.
 * drainQueue empties the delegate under the handler lock, and interruptWorker wakes the scheduler
 * thread so it drains promptly. As a receiver the class tracks an interactive flag, arms wake
 * alarms through AlarmManager and triggers socket retries. initialize must run first, because it
 * starts the worker and builds the alarm intents.
 */
package com.igexin.base.core.task;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.util.Log;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.log.LogUtil;
import com.igexin.base.core.net.Packet;
import com.igexin.net.sender.SocketManager;
import com.igexin.base.core.task.api.Callback;
import com.igexin.base.core.task.api.Handler;
import com.igexin.base.core.task.api.Option;
import com.igexin.base.core.task.api.Task;
import com.igexin.push.core.command.StartCommand;
import com.igexin.push.core.command.StopCommand;
import com.igexin.push.core.message.ControlPacket;
import com.igexin.push.message.ExtendedPacket;
import com.igexin.push.message.PingPacket;
import com.igexin.push.util.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * compare orders Listener tasks by due time, then priority, then sequence; the instance is handed
 * to the Dispatcher it owns and is also the receiver for the broadcasts registered in initialize.
 */
public class UpdateListener extends BroadcastReceiver implements Comparator {

    public static final String EMPTY_E;
    public static final String EMPTY_F;
    public static final String EMPTY_G;
    public static final String EMPTY_H;
    public static final byte BYTE_NEG_ONE;
    public static final byte BYTE_ZERO;
    public static final byte BYTE_ONE;
    public static final byte BYTE_TWO;
    public static final byte BYTE_MIN_VALUE;
    public static final byte BYTE_SEVEN;

    public static final String TAG;
    /**
     * Two seconds (2000 ms); scheduleWake and scheduleAlarm use now plus this value when given a
     * negative trigger time.
     */
    public static final long DELAY_MILLIS;
    public AlarmManager alarmManager;
    public PendingIntent timeoutPending;
    public PendingIntent wakePending;

    /**
     * Guards handlers; drainQueue holds it while dispatching, and addHandler only tryLocks, so a
     * registration made during a drain fails instead of waiting.
     */
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * Set by initialize after the worker starts; a second call returns early, which also keeps
     * Thread.start from being called twice on the worker.
     */
    public boolean started = false;
    /**
     * Keyed by each handler's getId value; drainQueue looks a handler up by the task's handler id,
     * or tries them all for id 0.
     */
    public final HashMap<Long, Handler> handlers = new HashMap<>(7);
    public final Dispatcher<Listener> queue = new Dispatcher<>(this, this);

    /**
     * Receives Task objects from submit and from failed executions; drainQueue is what delivers
     * them.
     */
    public final UpdateDelegate delegate;
    public final Worker worker;

    public Intent timeoutIntent;
    public Intent wakeIntent;
    public String packageAction;

    public PowerManager powerManager;
    /**
     * Written from onReceive and read by scheduleWake, hence volatile; it stays false when
     * initialize skips alarm setup, so scheduleWake then does nothing.
     */
    public volatile boolean interactive;
    public volatile long lastWakeMillis;

    public UpdateListener() {
        delegate = new UpdateDelegate();
        worker = new Worker();
        // Stores this instance in a static field of Listener, so each new instance replaces the
        // scheduler Listener refers to.
        Listener.scheduler = this;
    }

    /**
     * The single scheduler thread: it alternates between taking the next task from queue and
     * running it, and hands async tasks to a ThreadPool it creates on first use.
     */
    public final class Worker extends Thread {
        public long pollMillis;
        public long startMillis;

        public volatile boolean running = true;
        public ThreadPool pool;

        public Worker() {
            setName(He72594ad._se_v1("").intern());
        }

        @Override
        public final void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);

            Dispatcher<Listener> s = UpdateListener.this.queue;
            Listener task = null;
            // state: -1 检查取到的任务, 0 执行任务, 1 从队列取任务
            int state = 1;

            // The loop ends once running is cleared; the tasks still queued are then dropped by
            // clearing s.tasks, without running them.
            while (running) {
                switch (state) {
                    case -1:
                        try {
                            // prepare runs on this thread for every task, before the async check
                            // decides where the task executes.
                            task.prepare();
                            task.hashCode();
                            // Async tasks leave this thread; the pool is built on first use, so a
                            // scheduler that never sees an async task starts no pool threads.
                            if (task.isAsync()) {
                                if (pool == null) {
                                    pool = new ThreadPool();
                                }
                                pool.submit(task);
                                task = null;
                                state = 1;
                                continue;
                            }
                            // A cyclic task whose executeTime is 0 is logged and dropped here: it
                            // is neither executed nor put back in the queue.
                            if (task.cyclic && task.executeTime == 0) {
                                LogUtil.log(He72594ad._se_v1("").intern() + task + He72594ad._se_v1("").intern());
                                state = 1;
                                continue;
                            }
                        } catch (Exception e) {
                            // An exception from prepare skips the task; it is not re-queued and
                            // not sent to the delegate.
                            LogUtil.log(He72594ad._se_v1("").intern() + e.toString());
                            state = 1;
                            continue;
                        }

                    // Case -1 has no break, so a synchronous task that passes the checks falls
                    // straight through into execution here.
                    case 0:
                        try {
                            task.execute();
                            task.afterExecute();
                        } catch (Exception e) {
                            // On failure the task is flagged, reset and put on the delegate, and
                            // the drainQueue call in finally then hands it to a handler on this
                            // same thread.
                            LogUtil.log(He72594ad._se_v1("").intern() + e.toString());
                            task.failed = true;
                            task.error = e;
                            task.onFailed();
                            task.resetState();
                            UpdateListener.this.delegate.add(task);
                        } finally {
                            // Runs after every synchronous execution, so anything submitted during
                            // execute is delivered before the next take.
                            UpdateListener.this.drainQueue();
                            if (!task.failed)
                                task.recycle();
                            // Tasks that are neither cancelled nor done go back into the queue
                            // with priority 0, so they rank behind any higher-priority task with
                            // the same executeTime.
                            if (!task.cancelled && !task.done) {
                                task.priority = 0;
                                s.add(task);
                            }
                        }
                        task = null;
                        state = 1;
                        break;
                }

                try {
                    // An interrupt from interruptWorker, or a null result (getClass throws on it),
                    // ends up in the empty catch instead of escaping the loop.
                    task = s.take();
                    task.getClass();
                } catch (Exception ignored) {
                }

                // A null task here is how a wake-up without a task shows up, so this pass drains
                // the delegate instead of running anything.
                if (task == null) {
                    UpdateListener.this.drainQueue();
                } else if (task.cancelled || task.stopped) {
                    task = null;
                } else {
                    state = -1;
                }
            }

            s.tasks.clear();
        }

        private static void onStop() {
        }
    }

    /**
     * Routes by type. Negative types other than Integer.MIN_VALUE are Listeners: a failed one is
     * not offered to the handler, and one the handler accepts is recycled. Types from 0 to
     * Integer.MAX_VALUE - 1 go straight to the handler, and the two extreme values return false.
     * Example: type -5, not failed, handler returns true, so the task is recycled and the result
     * is true.
     */
    private static boolean dispatchTo(Task task, Handler handler) {
        int type = task.getType();
        boolean success = false;
        if (type > Integer.MIN_VALUE && type < 0) {
            success = ((Listener) task).failed ? false : handler.handle(task);
            if (success) ((Listener) task).recycle();
            return success;
        } else if (type >= 0 && type < Integer.MAX_VALUE) {
            return handler.handle(task);
        }
        return success;
    }

    /**
     * Wakes the scheduler thread out of take so that it runs drainQueue; the call is skipped while
     * the interrupt flag is already set.
     */
    public final void interruptWorker() {
        if (worker != null && !worker.isInterrupted())
            worker.interrupt();
    }

    /**
     * Earlier executeTime comes first, then higher priority, then smaller sequence, then the
     * hashCode difference. Example: A(time 100, priority 3) and B(time 100, priority 9) put B
     * first; with equal time and priority, sequence 4 comes before sequence 7.
     */
    private static int compareTasks(Listener lhs, Listener rhs) {
        return lhs.executeTime < rhs.executeTime ? -1 : (lhs.executeTime > rhs.executeTime ? 1 : (
                lhs.priority > rhs.priority ? -1 : (lhs.priority < rhs.priority ? 1 : (
                        lhs.sequence < rhs.sequence ? -1 : (lhs.sequence > rhs.sequence ? 1 : lhs.hashCode() - rhs.hashCode())))));
    }

    private boolean isQueued(Listener task) {
        return queue != null && queue.contains(task);
    }

    private boolean hasTask(Class type) {
        return queue != null && queue.containsType(type);
    }

    /**
     * Discards every queued task without calling any task callbacks; returns false only when queue
     * is null.
     */
    private boolean clearQueue() {
        if (queue != null) {
            queue.tasks.clear();
            return true;
        }
        return false;
    }

    /**
     * Takes each Task off the delegate and offers it to handlers under lock. Handler id 0 means
     * every registered handler is tried, in HashMap iteration order, until one accepts; any other
     * id targets that one handler only. A task no handler accepts is recycled when its type marks
     * it as a Listener; otherwise nothing more is done with it.
     */
    public final void drainQueue() {
        UpdateDelegate d = this.delegate;
        Task task;
        while (!d.isEmpty()) {
            if ((task = d.poll()) == null) return;
            // Marks the task processed before dispatch; submit clears the same flag when the task
            // comes in.
            task.setProcessed(true);
            ReentrantLock lock = this.lock;
            boolean success = false;
            lock.lock();
            try {
                if (handlers.isEmpty()) {
                    success = false;
                } else {
                    long tag = task.getHandlerId();
                    if (tag == 0L) {
                        for (Handler handler : handlers.values()) {
                            success = dispatchTo(task, handler);
                            if (success) {
                                break;
                            }
                        }
                    } else {
                        Handler handler = handlers.get(tag);
                        success = handler != null && dispatchTo(task, handler);
                    }
                }
            } catch (Throwable t) {
                // An exception thrown by a handler leaves success false, so the finally block
                // treats the task as undelivered.
                LogUtil.log(He72594ad._se_v1("").intern() + t.toString());
            } finally {
                if (!success) {
                    int type = task.getType();
                    if (type > Integer.MIN_VALUE && type < 0) {
                        ((Listener) task).recycle();
                    }
                }
                // The unlock comes after the recycle, so an undelivered Listener is also recycled
                // while the lock is held.
                lock.unlock();
            }

            // A PingPacket calls resume on the delegate, the counterpart of the pause that submit
            // applies for StopCommand or StartCommand.
            if (task instanceof PingPacket) {
                d.resume();
                LogUtil.log(He72594ad._se_v1("").intern(), new Object[0]);
            }
        }
    }

    // 向队列中加入任务
    public final boolean enqueue(Listener task, boolean resort) {
        // Done or cancelled tasks are refused. With resort, a Packet whose message is a
        // ControlPacket gets Integer.MAX_VALUE, so it comes before every other task with the same
        // executeTime. Other tasks get the next counter value, so a later enqueue outranks an
        // earlier one at equal time (counter 4 gives priority 5). Without resort, priority is 0.
        Objects.requireNonNull(task);
        if (!task.done && !task.cancelled) {
            Dispatcher<Listener> d = this.queue;
            task.priority = resort ? ((task instanceof Packet && ((Packet) task).message instanceof ControlPacket) ? Integer.MAX_VALUE : d.counter.incrementAndGet()) : 0;
            return d.add(task);
        }
        return false;
    }

    private boolean schedule(Listener task, boolean resort, int mask, long triggerMillis, byte extra, Object source, Callback callback, int flags, Option option) {
        // Fills in mask, extra, source, callback, the trigger time in milliseconds and the options
        // before queueing through enqueue.
        Objects.requireNonNull(task);
        task.mask = mask;
        task.setExtra(extra);
        task.source = source;
        task.callback = callback;
        task.setTime(triggerMillis, TimeUnit.MILLISECONDS);
        task.setOption(flags, option);
        return enqueue(task, resort);
    }

    // 调度任务，执行分发回调
    public final boolean dispatch(Listener task, boolean resort, boolean allowSync) {
        Objects.requireNonNull(task);
        if (task.stopped) {
            return false;
        }

        // When resort is true and allowSync is false, the task runs at once on the caller's
        // thread. A failure is flagged, reset, reported through onFailed and passed to submit,
        // then interruptWorker wakes the scheduler to drain it, and the call returns false.
        // Successful tasks are recycled.
        if (resort && !allowSync) {
            task.prepare();
            try {
                task.execute();
                task.afterExecute();
            } catch (Exception e) {
                task.failed = true;
                task.error = e;
                task.resetState();
                task.onFailed();
                submit(task);
                interruptWorker();
                return false;
            } finally {
                if (!task.failed)
                    task.recycle();
            }
            return true;
        }
        // Every other case queues the task, and priority is reassigned only when both resort and
        // allowSync are true.
        return enqueue(task, resort && allowSync);
    }

    public final boolean submit(Object anything) {
        // Null returns false. A non-Task is logged, then rejected with ClassCastException, and a
        // discarded task returns false.
        if (anything == null) return false;
        anything.hashCode();
        try {
            if (anything instanceof ExtendedPacket) {
                anything.hashCode();
            }
        } catch (Exception e) {
        }
        anything.hashCode();
        LogUtil.log(He72594ad._se_v1("").intern() + anything.getClass().getName() + He72594ad._se_v1("").intern() + anything.hashCode());
        if (!(anything instanceof Task)) {
            throw new ClassCastException(He72594ad._se_v1("").intern());
        }

        Task task = (Task) anything;
        if (task.isDiscarded()) {
            return false;
        }

        // Clears the processed flag that drainQueue sets when it delivers the task.
        task.setProcessed(false);
        if (anything instanceof StopCommand || anything instanceof StartCommand) {
            // Start and stop commands pause the delegate; drainQueue resumes it when a PingPacket
            // passes through.
            delegate.pause();
            LogUtil.log(He72594ad._se_v1("").intern(), new Object[0]);
        }
        // Nothing wakes the worker here; delivery waits for the next drainQueue, for example after
        // a synchronous task runs or after an interruptWorker call.
        delegate.add(task);
        return true;
    }

    static {
        BYTE_NEG_ONE = -1;
        BYTE_ZERO = 0;
        BYTE_ONE = 1;
        BYTE_TWO = 2;
        BYTE_MIN_VALUE = -128;
        BYTE_SEVEN = 7;

        EMPTY_E = "";
        EMPTY_F = "";
        EMPTY_G = "";
        EMPTY_H = "";
        TAG = UpdateListener.class.getName();
        DELAY_MILLIS = TimeUnit.SECONDS.toMillis(2);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareTasks((Listener) lhs, (Listener) rhs);
    }

    // 添加HandlerId
    public final boolean addHandler(Handler value) {
        ReentrantLock lock = this.lock;
        boolean success = false;
        if (lock.tryLock()) {
            try {
                if (this.handlers.containsKey(value.getId()))
                    return false;

                this.handlers.put(value.getId(), value);
                success = true;
            } catch (Throwable t) {
                LogUtil.log(He72594ad._se_v1("").intern() + t.toString());
            } finally {
                lock.unlock();
            }
        }

        return success;
    }

    /**
     * Does nothing on a second call. Unless DeviceInfo.isBrandListed is true, it gets the power
     * and alarm services and registers this receiver for five actions, three of them including the
     * package name. It also builds two broadcast PendingIntents, with request codes hashCode and
     * hashCode + 2. On listed brands those fields stay null; scheduleWake then returns because
     * interactive is false, and scheduleAlarm returns early.
     */
    public void initialize(Context context) {
        if (started) {
            return;
        }

        if (!DeviceInfo.isBrandListed()) {
            powerManager = (PowerManager) context.getSystemService(He72594ad._se_v1("").intern());
            interactive = true;
            alarmManager = (AlarmManager) context.getSystemService(He72594ad._se_v1("").intern());
            context.registerReceiver(this, new IntentFilter(He72594ad._se_v1("").intern() +
                context.getPackageName()));

            context.registerReceiver(this, new IntentFilter(He72594ad._se_v1("").intern() +
                context.getPackageName()));
            context.registerReceiver(this, new IntentFilter(He72594ad._se_v1("").intern()));
            context.registerReceiver(this, new IntentFilter(He72594ad._se_v1("").intern()));
            packageAction = He72594ad._se_v1("").intern() + context.getPackageName();
            context.registerReceiver(this, new IntentFilter(packageAction));
            timeoutIntent = new Intent(He72594ad._se_v1("").intern() + context.getPackageName());
            timeoutPending = PendingIntent.getBroadcast(context, this.hashCode(), timeoutIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            this.hashCode();
            wakeIntent = new Intent(packageAction);
            wakePending = PendingIntent.getBroadcast(context, this.hashCode() + 2 , wakeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            this.hashCode();
        }

        // The worker starts in both branches, so task scheduling runs even without alarms.
        worker.start();

        try {
            Thread.yield();
        } catch (Throwable ignored) {
        }

        started = true;
    }

    /**
     * Cancels the alarm bound to timeoutPending; any error is swallowed.
     */
    private void cancelTimeout() {
        try {
            if (timeoutPending != null) {
                alarmManager.cancel(timeoutPending);
            }
        } catch (Throwable ignored) {
        }
    }

    @TargetApi(19)
    public final void scheduleWake(long wakeMillis) {
        if (!interactive) {
            return;
        }

        LogUtil.log(He72594ad._se_v1("").intern() + new SimpleDateFormat(He72594ad._se_v1("").intern(), Locale.getDefault())
                .format(new Date(wakeMillis)));

        if (wakeMillis < 0) {
            wakeMillis = System.currentTimeMillis() + DELAY_MILLIS;
        }

        try {
            if (timeoutPending != null) {
                try {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, wakeMillis, timeoutPending);
                } catch (Throwable ignore) {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, wakeMillis, timeoutPending);
                }
            }
        } catch (Throwable t) {
            LogUtil.log(He72594ad._se_v1("").intern() + t.toString());
        }
    }

    private void setPollTimeout(int value, TimeUnit unit) {
        // Stores the timeout on the worker in milliseconds: 3 SECONDS gives 3000.
        worker.pollMillis = TimeUnit.MILLISECONDS.convert(value, unit);
    }

    /**
     * Cancels the alarm armed by scheduleAlarm.
     */
    public final void cancelAlarm() {
        try {
            if (wakePending != null) {
                alarmManager.cancel(wakePending);
            }
        } catch (Throwable ignored) {

        }
    }

    @TargetApi(19)
    public final void scheduleAlarm(long triggerMillis) {
        if (DeviceInfo.isBrandListed()) {
            return;
        }

        LogUtil.log(He72594ad._se_v1("").intern() + new SimpleDateFormat(He72594ad._se_v1("").intern(), Locale.getDefault())
                .format(new Date(triggerMillis)));

        if (triggerMillis < 0) {
            triggerMillis = System.currentTimeMillis() + DELAY_MILLIS;
        }

        try {
            try {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerMillis, wakePending);
            } catch (Exception e) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerMillis, wakePending);
            }
        } catch (Throwable t) {
            // ignore
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The first action turns interactive on and re-arms the wake alarm for queue.nextTime when
        // that time is positive, because scheduleWake ignored calls made while interactive was
        // false.
        if (He72594ad._se_v1("").intern().equals(intent.getAction())) {
            interactive = true;
            LogUtil.log(He72594ad._se_v1("").intern(), new Object[0]);
            if (queue.nextTime.get() > 0L)
                scheduleWake(queue.nextTime.get());
        } else if (He72594ad._se_v1("").intern().equals(intent.getAction())) {
            // The second action turns interactive off, so later scheduleWake calls do nothing
            // until the first action arrives again.
            interactive = false;
            LogUtil.log(He72594ad._se_v1("").intern(), new Object[0]);
        } else if (intent.getAction().startsWith(He72594ad._se_v1("").intern()) || intent.getAction().startsWith(He72594ad._se_v1("").intern())) {
            Calendar calendar = Calendar.getInstance();
            calendar.getTime().toLocaleString();
            LogUtil.log(He72594ad._se_v1("").intern() + interactive);
            interruptWorker();
        } else if (packageAction.equals(intent.getAction())) {
            Calendar calendar = Calendar.getInstance();
            Log.i(TAG, He72594ad._se_v1("").intern() + calendar.getTime().toLocaleString());
            LogUtil.log(He72594ad._se_v1("").intern(), new Object[0]);
            try {
                LogUtil.log(He72594ad._se_v1("").intern());
                SocketManager.getInstance().requestRetry();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * A pool that grows on demand: the SynchronousQueue hands a task only to a thread already
     * waiting for one, coreSize 0 and maxSize Integer.MAX_VALUE let it add a thread per task, and
     * threads idle for keepAliveNanos (60 s) exit. Tasks sharing a nonzero groupId go to one
     * worker's local queue, so they run in order on one thread.
     */
    public final class ThreadPool {
        public final ReentrantLock lock = new ReentrantLock();
        public final BlockingQueue<Listener> queue = new SynchronousQueue<>();
        /**
         * Maps a groupId to the worker that owns that group; guarded by lock.
         */
        public final HashMap<Integer, PoolWorker> workers = new HashMap<>();

        public volatile int activeCount;
        public volatile long keepAliveNanos = TimeUnit.SECONDS.toNanos(60L);
        public volatile int coreSize = 0;
        public ThreadFactory factory = new PoolThreadFactory();
        public volatile int maxSize = Integer.MAX_VALUE;

        private void submit(Listener task) {
            Objects.requireNonNull(task);
            // 将task委派给一个已有的worker
            if (task.groupId != 0) {
                ReentrantLock lock = this.lock;
                lock.lock();
                try {
                    PoolWorker w = workers.get(task.groupId);
                    if (w != null) {
                        w.localQueue.offer(task);
                        return;
                    }
                } finally {
                    lock.unlock();
                }
            }
            // 交给新worker处理 处理未完成则加入队列
            if (activeCount < coreSize && tryStartWorker(task)) {
                return;
            }
            // offer succeeds only when a pool thread is blocked in takeTask; the activeCount check
            // then starts a worker if the count has dropped to zero in the meantime.
            if (queue.offer(task)) {
                // double-check
                if (activeCount == 0) {
                    ensureWorker();
                }
            } else {
                // 创建新worker处理
                tryStartOrQueue(task);
            }
        }

        /**
         * Same steps as submit, without the group lookup.
         */
        private void submitDirect(Listener task) {
            if (activeCount < coreSize && tryStartWorker(task)) {
                return;
            }
            if (queue.offer(task)) {
                if (activeCount == 0) {
                    ensureWorker();
                }
            } else {
                tryStartOrQueue(task);
            }
        }

        /**
         * Callers hold lock. The worker is registered under its first task's groupId and counted
         * as active here, and the caller starts the thread after unlocking.
         */
        private Thread createWorker(Listener firstTask) {
            PoolWorker w = new PoolWorker(firstTask);
            if (firstTask != null) {
                int owner = firstTask.groupId;
                if (owner != 0) {
                    workers.put(owner, w);
                }
            }

            Thread t = factory.newThread(w);
            if (t != null) {
                activeCount++;
            }
            return t;
        }

        /**
         * Starts a worker with no first task when fewer than max(coreSize, 1) are active and the
         * shared queue reports tasks waiting.
         */
        public final void ensureWorker() {
            Thread t = null;
            ReentrantLock lock = this.lock;
            lock.lock();
            try {
                if (activeCount < Math.max(coreSize, 1) && !queue.isEmpty()) {
                    t = createWorker(null);
                }
            } finally {
                lock.unlock();
            }

            if (t != null) {
                t.start();
            }
        }

        /**
         * Creates and starts a worker only while below coreSize; false means no thread was
         * started.
         */
        public final boolean tryStartWorker(Listener firstTask) {
            Thread t = null;
            ReentrantLock lock = this.lock;
            lock.lock();
            try {
                if (activeCount >= coreSize) return false;
                t = createWorker(firstTask);
            } finally {
                lock.unlock();
            }

            if (t == null) {
                return false;
            }

            t.start();
            return true;
        }

        // 释放 worker；其本地队列仍有任务时返回 true
        public final boolean releaseWorker(PoolWorker w) {
            // Decrements the active count. If it reaches zero while the shared queue still holds
            // tasks, a replacement worker starts. Otherwise a non-empty local queue returns true,
            // so run keeps this worker looping. In every case that does not return true, the group
            // mapping is removed.
            ReentrantLock lock = this.lock;
            lock.lock();
            try {
                if (--activeCount == 0 && !queue.isEmpty()) {
                    Thread t = createWorker(null);
                    if (t != null)
                        t.start();
                } else if (!w.localQueue.isEmpty()) {
                    return true;
                }
                workers.remove(Integer.valueOf(w.ownerId));
            } finally {
                lock.unlock();
            }
            return false;
        }

        public final Listener takeTask() {
            while (true) {
                try {
                    // Above coreSize it waits at most keepAliveNanos, and a null from the timeout
                    // ends the worker; at or below coreSize it blocks with no limit. Interrupts
                    // are ignored and the wait repeats.
                    Listener task = activeCount > coreSize ? queue.poll(keepAliveNanos, TimeUnit.NANOSECONDS) : queue.take();
                    if (task != null || queue.isEmpty())
                        return task;
                } catch (InterruptedException ignore) {
                }
            }
        }

        /**
         * Same as tryStartWorker but bounded by maxSize instead of coreSize.
         */
        public final boolean tryStartOrQueue(Listener firstTask) {
            Thread t = null;
            ReentrantLock lock = this.lock;
            lock.lock();
            try {
                if (activeCount >= maxSize) return false;
                t = createWorker(firstTask);
            } finally {
                lock.unlock();
            }

            if (t == null) {
                return false;
            }

            t.start();
            return true;
        }

        /**
         * Runs its first task, then its group's local tasks, then shared tasks, until none arrive
         * in time.
         */
        public final class PoolWorker implements Runnable {
            public Listener pending;
            public final BlockingQueue<Listener> localQueue;
            public Listener current;
            public volatile boolean idle;
            /**
             * The group this worker owns; 0 means none, and pollTask then returns null at once.
             */
            public volatile int ownerId;

            public PoolWorker(Listener firstTask) {
                this.pending = firstTask;
                this.localQueue = new LinkedBlockingQueue<>();
            }

            /**
             * Waits up to keepAliveNanos for a group task; on timeout it checks the queue again
             * under the pool lock before giving up ownership, so a task offered at that moment is
             * not left behind.
             */
            private Listener pollTask() {
                while (ownerId != 0) {
                    try {
                        Listener task = localQueue.poll(keepAliveNanos, TimeUnit.NANOSECONDS);
                        if (task != null) return task;
                        if (localQueue.isEmpty()) {
                            ReentrantLock lock = ThreadPool.this.lock;
                            lock.lock();
                            try {
                                if (localQueue.isEmpty()) {
                                    workers.remove(Integer.valueOf(ownerId));
                                    ownerId = 0;
                                    return null;
                                }
                            } finally {
                                lock.unlock();
                            }
                        }
                    } catch (InterruptedException ignore) {
                    }
                }
                return null;
            }

            /**
             * Drops leftover local tasks when the worker exits for good.
             */
            private void reset() {
                this.localQueue.clear();
                this.current = null;

            }

            @Override
            public final void run() {
                // Repeats for as long as releaseWorker reports tasks still on the local queue.
                for (boolean cont = true; cont; ) {
                    try {
                        Listener task = this.pending;
                        this.pending = null;
                        // Tasks come first from pending, then from this worker's group queue, then
                        // from the shared queue; a null from takeTask ends the inner loop.
                        while (task != null || (task = pollTask()) != null || (task = takeTask()) != null) {
                            this.current = null;
                            runTask(task);
                            this.current = task;
                            task = null;
                        }
                    } catch (Exception e) {
                        LogUtil.log(He72594ad._se_v1("").intern() + e.toString());
                    } finally {
                        cont = releaseWorker(this);
                        if (!cont) {
                            reset();
                        }
                    }
                }
            }

            private void runTask(Listener task) {
                // The first task a worker runs fixes which group it owns.
                if (this.ownerId == 0) this.ownerId = task.groupId;

                boolean keepZero = true;
                // Runs the task again on this thread, with no wait here, until it is cancelled,
                // not cyclic, or has executeTime 0; a task that is not cyclic runs once. Example:
                // a cyclic task with executeTime 5000 keeps repeating until it is cancelled or its
                // executeTime becomes 0.
                while (keepZero) {
                    try {
                        task.execute();
                        task.afterExecute();
                    } catch (Exception e) {
                        // Failures go to the delegate through submit, and interruptWorker wakes
                        // the scheduler thread to drain them.
                        LogUtil.log(He72594ad._se_v1("").intern() + e.toString());
                        task.failed = true;
                        task.error = e;
                        task.onFailed();
                        task.resetState();
                        UpdateListener.this.submit(task);
                        UpdateListener.this.interruptWorker();
                    } finally {
                        if (!task.failed) {
                            task.recycle();
                        }

                        if (task.cancelled || task.cyclic == false || task.executeTime == 0) {
                            keepZero = false;
                        }
                    }
                }
            }
        }

        /**
         * Names pool threads with a fixed prefix and a counter that starts at 1.
         */
        public final class PoolThreadFactory implements ThreadFactory {
            public final AtomicInteger counter = new AtomicInteger(0);

            @Override
            public final Thread newThread(Runnable task) {
                return new Thread(task, He72594ad._se_v1("").intern() + counter.incrementAndGet());
            }
        }
    }

}
