/*
 * Decodes incoming messages from the socket stream in a loop on a TaskExecutor thread, passing
 * each to TaskExecutor.dispatchMessage and then wakeUp. The loop sets state and errorMessage,
 * which onClosed reads to report either an error or a plain close to the SocketCallback. cancel
 * only flips flags, which the loop checks between reads.
 */
package com.igexin.net.sender;

import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.log.LogUtil;
import com.igexin.base.core.net.PacketTemplate;
import com.igexin.base.core.net.TaskExecutor;
import com.igexin.base.core.net.channel.socket.callback.SocketCallback;
import com.igexin.base.core.task.message.ReceivedMessage;

public final class SocketReader extends SocketTask {
   private static final String emptyString = "";

   /**
    * Passed to the superclass and returned by getCode.
    */
   public static final int PROTOCOL_CODE = -2035;

   private byte[] buffer;

   public SocketCallback callback;

   public PacketTemplate netConfig;

   public StreamReader reader;

   public SocketReader(StreamReader fromSocket, PacketTemplate netConfig) {
      super(PROTOCOL_CODE, netConfig);
      this.netConfig = netConfig;
      reader = fromSocket;
   }

   private void setCallback(SocketCallback cb) {
      callback = cb;
   }

   /**
    * A FAILED state with an empty errorMessage reports nothing. Nulling callback afterwards means
    * at most one report per instance.
    */
   @Override
   public final void onClosed() {
      super.onClosed();
      LogUtil.logFormatted(He72594ad._se_v1("").intern(), new Object[0]);
      if (callback != null) {
         if (state == State.FAILED) {
            if (!TextUtils.isEmpty(errorMessage)) {
               callback.onError(new Exception(errorMessage));
            }
         } else {
            callback.onClosed();
         }
      }

      if (buffer != null) {
         buffer = null;
      }

      callback = null;
   }

   /**
    * Each pass blocks in decode; a null result is only logged and reading continues.
    */
   @Override
   public final void readLoop() {
      super.readLoop();
      Thread thread = Thread.currentThread();
      LogUtil.log(He72594ad._se_v1("").intern() + thread + He72594ad._se_v1("").intern());
      while (running) {
         if (!thread.isInterrupted() && !finished) {
            try {
               ReceivedMessage response = netConfig.decode(null, reader);
               if (response != null) {
                  TaskExecutor.getInstance().dispatchMessage(response);
                  TaskExecutor.getInstance().wakeUp();
               } else {
                  LogUtil.log(He72594ad._se_v1("").intern());
               }

               state = State.SUCCESS;
            } catch (Throwable error) {
               // Any Throwable ends the loop, but a state already CANCELLED is kept, so a cancel
               // is reported as a close, not an error.
               running = false;
               if (state != State.CANCELLED) {
                  state = State.FAILED;
                  if (error.getMessage() != null && error.getMessage().equals(He72594ad._se_v1("").intern())) {
                     errorMessage = He72594ad._se_v1("").intern();
                  } else {
                     errorMessage = error.toString();
                  }
               }
            }
            continue;
         }
         break;
      }

      // SocketManager.isAllClosed reads this flag to decide whether the connection can be reset.
      finished = true;
      LogUtil.logFormatted(He72594ad._se_v1("").intern(), new Object[0]);
   }

   @Override
   public final int getCode() {
      return PROTOCOL_CODE;
   }

   /**
    * A read already blocked in decode is not interrupted; the loop exits when that read returns or
    * throws, for example after closeAll closes the socket.
    */
   @Override
   public final void cancel() {
      running = false;
      state = State.CANCELLED;
   }
}
