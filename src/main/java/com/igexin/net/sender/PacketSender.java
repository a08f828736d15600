/*
 * Runs a socket task that takes queued packets from the shared SocketManager queue, encodes each
 * body with the PacketTemplate and writes it to the output channel's stream. readLoop holds the
 * manager lock while it waits on the notEmpty condition and polls. cancel signals that condition,
 * so a waiting loop wakes and sees that running is false. A failure in the loop stops it and
 * records the error, which onClosed later reports to the listener as onError; otherwise the
 * listener gets onClosed.
 */
package com.igexin.net.sender;

import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.log.LogUtil;
import com.igexin.base.core.net.PacketTemplate;
import com.igexin.base.core.net.channel.socket.callback.TaskCallback;

public final class PacketSender extends SocketTask {
   private static final String EMPTY_TAG = "";
   public static final int TYPE = -2036;
   public TaskCallback listener;
   public PacketTemplate encoder;
   public OutputChannel output;

   private void setListener(TaskCallback listener) {
      this.listener = listener;
   }

   public PacketSender(OutputChannel output, PacketTemplate encoder) {
      super(TYPE, encoder);
      this.encoder = encoder;
      this.output = output;
   }

   @Override
   public final void onClosed() {
      super.onClosed();
      LogUtil.log(He72594ad._se_v1("").intern());
      if (this.listener != null) {
         // A failed task with an empty error message reports neither onError nor onClosed.
         if (this.state == State.FAILED) {
            if (!TextUtils.isEmpty(this.errorMessage)) {
               this.listener.onError(new Exception(this.errorMessage));
            }
         } else {
            this.listener.onClosed();
         }
      }

      // Dropping the listener means a later close reports nothing.
      this.listener = null;
   }

   @Override
   public final void readLoop() {
      super.readLoop();
      Thread current = Thread.currentThread();
      String prefix = He72594ad._se_v1("").intern();
      StringBuilder message = new StringBuilder(prefix);
      LogUtil.log(message.append(current).append(He72594ad._se_v1("").intern()).toString());
      SocketManager manager = SocketManager.getInstance();

      while(this.running && !current.isInterrupted() && !this.finished) {
         try {
            manager.lock.lock();

            // wait until a packet is queued or the task is cancelled
            if (manager.pendingTasks.isEmpty() && this.running) {
               manager.notEmpty.await();
            }

            Packet packet = manager.pendingTasks.poll();
            if (packet != null && this.running && this.output != null && this.running) {
               this.state = State.RUNNING;
               if (this.listener != null && this.running) {
                  // onSent is called before the body is written, so the listener hears of a packet
                  // even if encoding or writing then fails.
                  this.listener.onSent(packet);
               }

               Object body = packet.body;
               if (body != null) {
                  OutputChannel channel = this.output;
                  byte[] data = (byte[])this.encoder.encode(null, body);
                  channel.stream.write(data, 0, data.length);
                  channel.stream.flush();
               }

               if (packet.body != null) {
                  message = new StringBuilder(prefix);
                  LogUtil.log(message.append(packet.body.getClass().getName()).append(He72594ad._se_v1("").intern()).toString());
               }
            }
         } catch (Throwable error) {
            try {
               // Clearing running ends the while loop. A cancelled task keeps its CANCELLED state,
               // so onClosed does not report the error.
               this.running = false;
               if (this.state != State.CANCELLED) {
                  this.state = State.FAILED;
                  this.errorMessage = error.toString();
               }
            } catch (Throwable inner) {
               try {
                  manager.lock.unlock();
               } catch (Exception unlockError) {
               }

               throw inner;
            }
         }

         // Unlock runs after every pass, including after a caught failure, and unlock errors are
         // ignored.
         try {
            manager.lock.unlock();
         } catch (Exception unlockError) {
         }
      }

      this.finished = true;
      LogUtil.log(He72594ad._se_v1("").intern());
   }

   @Override
   public final int getCode() {
      return TYPE;
   }

   @Override
   public final void cancel() {
      this.running = false;
      this.state = State.CANCELLED;
      SocketManager manager = SocketManager.getInstance();

      try {
         // The signal wakes a readLoop blocked in await so that it can exit. It is skipped once
         // the loop has finished.
         if (!this.finished) {
            manager.lock.lock();
            manager.notEmpty.signalAll();
         }
      } catch (Exception error) {
         return;
      } finally {
         try {
            manager.lock.unlock();
         } catch (Exception unlockError) {
         }

      }

   }

}
