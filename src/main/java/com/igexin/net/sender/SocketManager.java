/*
 * A single shared instance that owns one push socket, its reader and writer tasks, and the reply
 * deadlines of sent packets. Callbacks from the connector, reader and writer do not act directly;
 * they post messages to the client message handler, whose codes are each CommandType constant
 * minus one. Once a socket is connected, attachSocket wires it to a SocketReader and a
 * PacketSender that run on TaskExecutor. Outgoing packets wait in pendingTasks. Once sent, a
 * packet that has a timeout enters timedTasks, which is sorted by deadline under queueLock, and
 * dispatchTasks later expires such packets and rearms TaskExecutor's single timeout alarm.
 */
package com.igexin.net.sender;

import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.log.LogUtil;
import com.igexin.base.core.net.PacketTemplate;
import com.igexin.base.core.net.TaskExecutor;
import com.igexin.base.core.net.socket.sender.callback.ConnectCallback;
import com.igexin.base.core.net.channel.socket.callback.SocketCallback;
import com.igexin.base.core.net.channel.socket.callback.TaskCallback;
import com.igexin.net.sender.Packet;
import com.igexin.base.core.task.TaskConfig;
import com.igexin.push.control.ControlDispatcher;
import com.igexin.push.core.ClientSettings;
import com.igexin.push.task.PushConfig;
import com.igexin.push.util.DeviceUtils;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class SocketManager {
   private static final String emptyString = "";

   /**
    * Static monitor guarding timedTasks and nextTimeoutMillis in addTimedTask, dispatchTasks and
    * clearTasks; Holder creates only one instance, so it is effectively per-manager.
    */
   public static final Object queueLock = new Object();

   public Socket socket;

   private PacketTemplate netConfig;

   public SocketConnector connector;

   public PacketSender writeTask;

   public SocketReader readTask;

   public boolean reconnecting;

   private final Handler handler;

   /**
    * Milliseconds to the nearest reply deadline; dispatchTasks resets it to -1 and lowers it as it
    * finds remaining times.
    */
   public long nextTimeoutMillis;

   /**
    * Packets waiting to be written, filled by enqueue; clearTasks finishes and empties it.
    */
   public ConcurrentLinkedQueue<Packet> pendingTasks = new ConcurrentLinkedQueue<Packet>();

   /**
    * True while a CHECK message is outstanding; sendCheckMessage sets it and finishDispatch clears
    * it, so repeated requests in between post nothing.
    */
   private final AtomicBoolean scheduled = new AtomicBoolean(false);

   public Lock lock = new ReentrantLock();

   /**
    * Signalled on every enqueue so any thread waiting on lock wakes to take the new packet.
    */
   public Condition notEmpty = lock.newCondition();

   /**
    * Sent packets awaiting a reply, kept sorted by deadlineComparator so index 0 always holds the
    * earliest deadline.
    */
   public final List<Packet> timedTasks = new ArrayList<Packet>();

   /**
    * Reads the handler from ClientSettings, so that singleton must be ready before the first
    * getInstance call.
    */
   private SocketManager() {
      handler = ClientSettings.Singleton.getInstance().messageHandler;
   }

   /**
    * Holder's static field is created on first access, relying on class initialization for thread
    * safety.
    */
   public static SocketManager getInstance() {
      return Holder.get();
   }

   public static void scheduleCheck(SocketManager manager) {
      manager.sendCheckMessage();
   }

   /**
    * Exceptions are swallowed, and unlock sits in its own try so that an unlock without a held
    * lock (IllegalMonitorStateException) does not escape.
    */
   public final void enqueue(Packet task) {
      try {
         lock.lock();
         pendingTasks.offer(task);
         notEmpty.signalAll();
      } catch (Exception ignored) {
      } finally {
         try {
            lock.unlock();
         } catch (Exception ignored) {
         }
      }
   }

   /**
    * Running reader and writer also receive the new codec; tasks built later get it through their
    * constructors.
    */
   public final void setNetConfig(PacketTemplate config) {
      netConfig = config;
      if (readTask != null) {
         readTask.netConfig = config;
      }
      if (writeTask != null) {
         writeTask.encoder = config;
      }
   }

   /**
    * Packets with a non-positive timeout or no timeout handler are finished at once instead of
    * tracked. The timeout is in seconds: a list head with timeout 10 gives nextTimeoutMillis
    * 10000, and if this packet was sent at T into an empty list, the alarm is set for T + 10000 +
    * TaskConfig.timeoutMargin.
    */
   private void addTimedTask(Packet task) {
      if (task.timeout <= 0 || task.timeoutHandler == null) {
         task.finish();
         return;
      }

      task.sendTime = System.currentTimeMillis();
      synchronized (queueLock) {
         timedTasks.add(task);
         Collections.sort(timedTasks, deadlineComparator);
         task.content.getClass();
         // Taken from the list head after sorting, which may be an older packet rather than the
         // one just added.
         nextTimeoutMillis = TimeUnit.SECONDS.toMillis((timedTasks.get(0).timeout));
         long timeOut = nextTimeoutMillis;
         // only the first queued task arms the timeout alarm
         if (timeOut > 0 && timedTasks.size() == 1) {
            // When the list already held packets, an alarm for an earlier deadline is pending, and
            // dispatchTasks rearms it after it fires.
            timeOut += TaskConfig.timeoutMargin;
            LogUtil.log(He72594ad._se_v1("").intern() + task.toString() + He72594ad._se_v1("").intern()
                    + task.content.getClass().getName() + "" + timeOut);
            TaskExecutor.getInstance().scheduleTimeout(task.sendTime + timeOut);
         }
         timedTasks.size();
      }
   }

   /**
    * The reader's close posts a RETRY message; an error whose message matches one fixed string
    * goes to PushConfig.onReadError, and any other error requests a single check.
    */
   private void createReader(Socket socket) throws IOException {
      readTask = new SocketReader(new StreamReader(socket.getInputStream()), netConfig);
      readTask.callback = new SocketCallback() {
         @Override
         public final void onClosed() {
            SocketManager.getHandler(SocketManager.this).sendEmptyMessage(CommandType.RETRY - 1);
         }

         @Override
         public final void onError(Exception error) {
            LogUtil.log(He72594ad._se_v1("").intern() + error.toString());
            if ((error.getMessage() != null)
                    && (error.getMessage().equals(He72594ad._se_v1("").intern()))) {
               PushConfig.Singleton.getInstance().onReadError();
            } else {
               scheduleCheck(SocketManager.this);
            }
         }

         @Override
         public final void onIdle() {
         }
      };

      TaskExecutor.getInstance().submit(readTask, true);
   }

   /**
    * The writer's onSent registers each written packet for reply timeouts unless
    * DeviceUtils.isBrandListed() returns true.
    */
   private void createWriter(Socket socket) throws IOException {
      writeTask = new PacketSender(new OutputChannel(socket.getOutputStream()), netConfig);
      writeTask.listener = new TaskCallback() {
         @Override
         public final void onClosed() {
            SocketManager.getHandler(SocketManager.this).sendEmptyMessage(CommandType.RETRY - 1);
         }

         @Override
         public final void onError(Exception error) {
            LogUtil.log(He72594ad._se_v1("").intern() + error.toString());
            SocketManager.scheduleCheck(SocketManager.this);
         }

         @Override
         public final void onSent(Packet task) {
            if (!DeviceUtils.isBrandListed()) {
               addTimedTask(task);
            }
         }
      };

      TaskExecutor.getInstance().submit(writeTask, true);
   }

   /**
    * Starts a connector only when no socket is open and none is in progress; otherwise it just
    * logs the current state. Connector results map to handler messages: cancelled to RETRY,
    * failure to a check, connected to SOCKET with the socket in obj, connecting to CONNECTED.
    */
   private void connect() {
      boolean isOpen = isSocketOpen();
      if (!isOpen && (connector == null)) {
         LogUtil.logFormatted(He72594ad._se_v1("").intern(), new Object[0]);
         connector = new SocketConnector(new ConnectCallback() {
            @Override
            public final void onCancelled() {
               SocketManager.getHandler(SocketManager.this).sendEmptyMessage(CommandType.RETRY - 1);
            }

            @Override
            public final void onFailed(Exception error) {
               LogUtil.log(He72594ad._se_v1("").intern() + error.toString());
               SocketManager.scheduleCheck(SocketManager.this);
            }

            @Override
            public final void onConnected(Socket socket) {
               Message msg = Message.obtain();
               msg.obj = socket;
               msg.what = CommandType.SOCKET - 1;
               SocketManager.getHandler(SocketManager.this).sendMessage(msg);
            }

            @Override
            public final void onConnecting() {
               SocketManager.getHandler(SocketManager.this).sendEmptyMessage(CommandType.CONNECTED - 1);
            }
         });
         TaskExecutor.getInstance().submit(connector, true);
         return;
      }
      LogUtil.log(He72594ad._se_v1("").intern() + isOpen + He72594ad._se_v1("").intern() + connector);
   }

   /**
    * Only drops references so a later connect sees nothing in progress; closing is left to
    * closeAll.
    */
   private void resetConnections() {
      if (writeTask != null) {
         writeTask.output = null;
         writeTask = null;
      }
      if (readTask != null) {
         readTask.reader = null;
         readTask = null;
      }
      connector = null;
      socket = null;
   }

   /**
    * Stays a no-op while reconnecting is set; onReconnectDone clears the flag.
    */
   private void reconnectIfIdle() {
      if (isAllClosed() && !reconnecting) {
         finishDispatch();
         reconnecting = true;
      }
   }

   private boolean isSocketOpen() {
      return (socket != null) && (!socket.isClosed());
   }

   /**
    * Judges every packet against a single timestamp taken before the lock is acquired. The first
    * expired packet is finished, its handler is notified and it is removed, and the loop breaks
    * straight away, since continuing a for-each after remove would throw
    * ConcurrentModificationException.
    */
   public final void dispatchTasks(String reason) {
      if (!DeviceUtils.isBrandListed()) {
         long startTime = System.currentTimeMillis();
         synchronized (queueLock) {
            LogUtil.log(He72594ad._se_v1("").intern() + reason + He72594ad._se_v1("").intern());
            boolean expired = false;
            nextTimeoutMillis = -1;

            for (Packet task : timedTasks) {
               if (task.timeoutHandler.isExpired(startTime, task)) {
                  expired = true;
                  task.finish();
                  task.timeoutHandler.onExpired();
                  timedTasks.remove(task);
                  break;
               } else {
                  // keep the shortest remaining time for the next alarm
                  long timeout = task.timeoutHandler.remainingTime(startTime, task);
                  // Keeps the minimum: remaining times of 4000 and 2500 leave 2500.
                  if (nextTimeoutMillis < 0 || !(nextTimeoutMillis <= timeout)) {
                     nextTimeoutMillis = timeout;
                  }
               }
            }

            // The old alarm is always cancelled; after an expiry none is rearmed here, and
            // recovery runs through requestRetry's check message.
            TaskExecutor.getInstance().cancelTimeout();
            if (expired) {
               LogUtil.log(He72594ad._se_v1("").intern());
               requestRetry();
            } else {
               // This head check reports through TaskExecutor.onPacketTimeout rather than the
               // handler's onExpired.
               if (timedTasks.size() > 0
                       && timedTasks.get(0).timeoutHandler.isExpired(startTime, timedTasks.get(0))) {
                  Packet earliest = timedTasks.get(0);
                  earliest.finish();
                  TaskExecutor.getInstance().onPacketTimeout(earliest);
                  timedTasks.remove(earliest);
                  earliest.content.getClass();
                  LogUtil.log(He72594ad._se_v1("").intern() + earliest.toString()
                          + He72594ad._se_v1("").intern() + earliest.content.getClass().getSimpleName());
               }

               int pendingCount = timedTasks.size();
               LogUtil.log(He72594ad._se_v1("").intern() + pendingCount);
               if ((pendingCount > 0) && (nextTimeoutMillis > 0)) {
                  LogUtil.log(He72594ad._se_v1("").intern() + nextTimeoutMillis);
                  // With startTime S and nextTimeoutMillis 2500 the next alarm is S + 2500 +
                  // timeoutMargin.
                  TaskExecutor.getInstance().scheduleTimeout(startTime + nextTimeoutMillis + TaskConfig.timeoutMargin);
               }
            }
         }
      }
   }

   /**
    * Connector must be non-null; a null connector, or a stream that fails to open, lands in the
    * catch block, which logs and requests a check instead of throwing. A cancelled connector makes
    * the socket be ignored.
    */
   public final void attachSocket(Socket socket) {
      try {
         if (connector.isCancelled()) {
            return;
         }

         this.socket = socket;
         readTask = new SocketReader(new StreamReader(socket.getInputStream()), netConfig);
         readTask.callback = new SocketCallback() {
            @Override
            public final void onClosed() {
               SocketManager.getHandler(SocketManager.this).sendEmptyMessage(CommandType.RETRY - 1);
            }

            @Override
            public final void onError(Exception error) {
               LogUtil.log(He72594ad._se_v1("").intern() + error.toString());
               if ((error.getMessage() != null)
                       && (error.getMessage().equals(He72594ad._se_v1("").intern()))) {
                  PushConfig.Singleton.getInstance().onReadError();
               } else {
                  scheduleCheck(SocketManager.this);
               }
            }

            @Override
            public final void onIdle() {
            }
         };

         TaskExecutor.getInstance().submit(readTask, true);
         writeTask = new PacketSender(new OutputChannel(socket.getOutputStream()), netConfig);
         writeTask.listener = new TaskCallback() {
            @Override
            public final void onClosed() {
               SocketManager.getHandler(SocketManager.this).sendEmptyMessage(CommandType.RETRY - 1);
            }

            @Override
            public final void onError(Exception error) {
               LogUtil.log(He72594ad._se_v1("").intern() + error.toString());
               SocketManager.scheduleCheck(SocketManager.this);
            }

            @Override
            public final void onSent(Packet task) {
               if (!DeviceUtils.isBrandListed()) {
                  addTimedTask(task);
               }
            }
         };

         TaskExecutor.getInstance().submit(writeTask, true);
         // SOCKET is dispatched only after both tasks have been submitted.
         ControlDispatcher.dispatch(CommandType.SOCKET);
      } catch (Exception error) {
         LogUtil.log(He72594ad._se_v1("").intern() + error.toString());
         sendCheckMessage();
      }
   }

   /**
    * Clearing scheduled here re-enables sendCheckMessage for the next cycle.
    */
   public final void finishDispatch() {
      scheduled.set(false);
      ClientSettings.Singleton.getInstance();
      ControlDispatcher.dispatch(CommandType.FINISH);
   }

   public final synchronized void notifyTick() {
      SocketManager.getHandler(SocketManager.this).sendEmptyMessage(CommandType.TICK - 1);
   }

   /**
    * Posts the message before clearing reconnecting, so reconnectIfIdle stays blocked until then.
    */
   public final synchronized void onReconnectDone() {
      SocketManager.getHandler(SocketManager.this).sendEmptyMessage(CommandType.RECONNECT_DONE - 1);
      reconnecting = false;
   }

   /**
    * Both this and requestRestart go through sendCheckMessage, so they merge with any check
    * already pending.
    */
   public final synchronized void requestRetry() {
      LogUtil.log(He72594ad._se_v1("").intern());
      sendCheckMessage();
   }

   public final synchronized void requestRestart() {
      LogUtil.log(He72594ad._se_v1("").intern());
      sendCheckMessage();
   }

   /**
    * Cancels and closes but keeps every reference; isAllClosed clears them once all tasks report
    * finished. Errors from closing the socket are ignored.
    */
   public final void closeAll() {
      LogUtil.logFormatted(He72594ad._se_v1("").intern(), new Object[0]);
      if (connector != null) {
         connector.cancel();
      }
      if (writeTask != null) {
         writeTask.cancel();
      }
      if (readTask != null) {
         readTask.cancel();
      }
      if (socket != null) {
         try {
            if (!socket.isClosed()) {
               socket.close();
            }
         } catch (Exception ignored) {
         }
      }
   }

   /**
    * Null or finished counts as closed; a true result also resets all references as a side effect.
    */
   public final boolean isAllClosed() {
      if (((connector == null) || (connector.finished)) && ((readTask == null) || (readTask.finished))
              && ((writeTask == null) || (writeTask.finished))) {
         resetConnections();
         return true;
      }
      return false;
   }

   /**
    * The alarm is cancelled before the timed packets are finished. When isBrandListed() is true,
    * timedTasks is left alone, since onSent never adds packets in that case.
    */
   public final void clearTasks() {
      if (!DeviceUtils.isBrandListed()) {
         TaskExecutor.getInstance().cancelTimeout();
         LogUtil.log(He72594ad._se_v1("").intern());
         synchronized (queueLock) {
            if (!timedTasks.isEmpty()) {
               for (Packet task : timedTasks) {
                  task.finish();
               }
               timedTasks.clear();
            }
         }
      }
      if (!pendingTasks.isEmpty()) {
         for (Packet task : pendingTasks) {
            task.finish();
         }
         pendingTasks.clear();
      }
   }

   /**
    * Dispatches CHECK straight through ControlDispatcher, bypassing the handler and the scheduled
    * flag.
    */
   private static void schedulePing() {
      ClientSettings.Singleton.getInstance();
      ControlDispatcher.dispatch(CommandType.CHECK);
   }

   private void sendCheckMessage() {
      // getAndSet lets only the first caller post: a reader error and a writer error in the same
      // cycle yield one message.
      if (!scheduled.getAndSet(true)) {
         handler.sendEmptyMessage(CommandType.CHECK - 1);
      }
   }

   private void tryFinish() {
      clearTasks();
      // Finishes at once when no tasks exist or all have finished; otherwise it closes everything
      // and leaves finishing to a later pass.
      boolean needsFinish = ((connector == null) && (writeTask == null) && (readTask == null)) || (isAllClosed());
      if (needsFinish) {
         finishDispatch();
      } else {
         closeAll();
      }
   }

   private static Handler getHandler(SocketManager manager) {
      return manager.handler;
   }

   public static final class Holder {
      private static final SocketManager INSTANCE = new SocketManager();

      private Holder() {
      }

      public static SocketManager get() {
         return INSTANCE;
      }
   }

   /**
    * Deadline is timeout seconds in milliseconds plus sendTime, and nulls sort last. A packet sent
    * at 1000 with timeout 5 (deadline 6000) sorts before one sent at 0 with timeout 10 (deadline
    * 10000).
    */
   public final Comparator<Packet> deadlineComparator = new Comparator<Packet>() {
      @Override
      public final int compare(Packet first, Packet second) {
         if (first == null) {
            return 1;
         }
         if (second == null) {
            return -1;
         }
         long deadline1 = TimeUnit.SECONDS.toMillis(first.timeout) + first.sendTime;
         long deadline2 = TimeUnit.SECONDS.toMillis(second.timeout) + second.sendTime;
         return Long.compare(deadline1, deadline2);
      }
   };
}
