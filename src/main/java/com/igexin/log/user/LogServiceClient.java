/*
 * Receives log text from the SDK's service over Messenger IPC and hands it to a LogSink, which
 * buffers it until an app-supplied IUserLoggerInterface is available. The single instance is a
 * Handler on the main looper and binds to the service class chosen by AppInfo.ChannelManager. On
 * connection it sends a registration message carrying its own Messenger, and the service's replies
 * then arrive in handleMessage, where each line is written to the sink. Local calls to log go to
 * the same sink, so lines logged before a user logger is set are kept and later flushed by init.
 */
package com.igexin.log.user;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.log.LogUtil;
import com.igexin.push.core.AppInfo;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;

public final class LogServiceClient extends Handler implements ServiceConnection {
   public static final String EMPTY = "";
   private static final String EMPTY_TEXT = "";
   private Messenger clientMessenger;
   private Messenger serviceMessenger;
   /**
    * Starts as a UserLogBuffer, which holds lines in memory until setUserLogger is called.
    */
   public LogSink logger = new UserLogBuffer();

   private LogServiceClient() {
      // Bound to the main looper so that service replies are handled on the main thread.
      super(Looper.getMainLooper());
   }

   public LogServiceClient(byte ignored) {
      this();
   }

   public static LogServiceClient getInstance() {
      return LogServiceClient.Holder.getInstance();
   }

   /**
    * Order matters here: the user logger is set before flush so that buffered lines reach it, and
    * the version line is logged after flush so that it follows them.
    */
   private void init(Context context, IUserLoggerInterface userLogger) {
      if (userLogger == null) {
         Log.i(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
      } else {
         Context appContext = context.getApplicationContext();
         this.bind(appContext);
         this.logger.setUserLogger(userLogger);
         this.logger.flush();
         StringBuilder message = new StringBuilder();
         message.append(He72594ad._se_v1("").intern());
         message.append(PushManager.getInstance().getVersion(appContext));
         this.log(message.toString());
      }
   }

   public final void bind(Context context) {
      LogUtil.log(He72594ad._se_v1("").intern());

      try {
         Intent intent = new Intent(context, AppInfo.ChannelManager.getInstance().getServiceClass(context));
         intent.setType(He72594ad._se_v1("").intern());
         // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not running.
         // Failures are only reported to the Android log.
         context.bindService(intent, this, 1);
      } catch (Exception error) {
         StringBuilder message = new StringBuilder();
         message.append(He72594ad._se_v1("").intern());
         message.append(error.toString());
         Log.e(He72594ad._se_v1("").intern(), message.toString());
      }

   }

   public final void log(String message) {
      if (this.logger != null) {
         this.logger.write(message);
      }

   }

   // what == 2 carries log text from the service
   @Override
   public final void handleMessage(Message message) {
      if (message.what == 2) {
         String text = message.getData().getString(He72594ad._se_v1("").intern());
         if (TextUtils.isEmpty(text)) {
            return;
         }

         String separator = He72594ad._se_v1("").intern();
         // Text batched by the service is split on the separator, so each line becomes its own
         // sink write.
         if (text.contains(separator)) {
            String[] lines = text.split(separator);
            int count = lines.length;

            for(int index = 0; index < count; ++index) {
               this.logger.write(lines[index]);
            }
         } else {
            this.logger.write(text);
         }
      }

   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder binder) {
      LogUtil.log(He72594ad._se_v1("").intern());

      try {
         this.serviceMessenger = new Messenger(binder);
         // The client Messenger wraps this handler and is made only once, so reconnects reuse it.
         if (this.clientMessenger == null) {
            this.clientMessenger = new Messenger(this);
         }

         // what == 1 registers this client's messenger with the service
         Message request = Message.obtain();
         request.replyTo = this.clientMessenger;
         request.what = 1;
         this.serviceMessenger.send(request);
      } catch (Exception error) {
         StringBuilder message = new StringBuilder();
         message.append(He72594ad._se_v1("").intern());
         message.append(error);
         this.log(message.toString());
      }

   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      // Clears only the outgoing messenger; the client messenger is kept for the next connection.
      this.serviceMessenger = null;
   }

   public static final class Holder {
      private static final LogServiceClient INSTANCE = new LogServiceClient((byte)0);

      private Holder() {
      }

      public static LogServiceClient getInstance() {
         return INSTANCE;
      }
   }
}
