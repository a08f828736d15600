/*
 * Writes timestamped SDK log lines to a file logger and forwards tagged messages to the Android
 * log. The file logger is built lazily on the first log call that passes the enable check, using
 * the app context and a per-package path under the external cache directory. Until that build
 * succeeds, every such call tries again. The shared static state (enabled flag, logger, ignored
 * tags and thread-local date format) is set up in the static initializer before any method runs.
 */
package com.igexin.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.base.api.Logger;
import com.igexin.base.util.InvokeUtil;
import com.igexin.push.core.AppInfo;
import com.igexin.push.core.PushConfig;
import com.igexin.push.util.CacheFiles;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogUtil {
   public static final String EMPTY = "";
   /**
    * Public switch read by log and by the Android-log helpers. The warn and error helpers check
    * only this flag, while debug and info also check the ignored tag list.
    */
   public static boolean enabled;
   private static boolean initialized;
   private static Logger logger;
   private static final List<String> ignoredTags;
   /**
    * SimpleDateFormat is not thread-safe, so each thread gets its own instance from initialValue.
    */
   private static final ThreadLocal<DateFormat> dateFormat;

   public static void disableLog() {
      // Only affects a logger that has already been built. Before the first successful initLogger
      // this does nothing, and the later build turns logging on again.
      Logger current = logger;
      if (current != null) {
         current.enableLog(false);
      }

   }

   private static void logDebug(String tag, String message) {
      if (enabled && tag != null && !ignoredTags.contains(tag)) {
         Log.d(tag, message);
      }

   }

   public static void logFormat(String message, Object... args) {
      log(message, args);
   }

   public static void logFormatted(String message, Object... args) {
      log(message, args);
   }

   public static void log(String message, Object... args) {
      // logging runs while enabled or while the debug window has not expired
      if (enabled || PushConfig.debugEnabled && !(PushConfig.debugExpireTime < System.currentTimeMillis())) {
         // Double-checked so that concurrent first calls build the logger once. If initLogger
         // returns false, the flag stays false and the next call tries again.
         if (!initialized) {
            synchronized(LogUtil.class) {
               if (!initialized) {
                  initialized = initLogger();
               }
            }
         }

         if (logger != null) {
            // Formatting happens only when arguments are given, so a message containing % with no
            // arguments is logged as written.
            if (args.length > 0) {
               message = String.format(message, args);
            }

            StringBuilder line = (new StringBuilder(dateFormat.get().format(new Date()))).append(He72594ad._se_v1("").intern()).append(message);
            logger.log(line.toString());
         }

      }
   }

   private static void doNothing() {
   }

   private static void logInfo(String tag, String message) {
      if (enabled && tag != null && !ignoredTags.contains(tag)) {
         Log.i(tag, message);
      }

   }

   private static void logWarn(String tag, String message) {
      if (enabled) {
         Log.w(tag, message);
      }

   }

   private static boolean initLogger() {
      Context context = AppInfo.context;
      // Falls back to a context found by InvokeUtil. With neither context, no logger is built and
      // log drops the message.
      if (context == null) {
         context = InvokeUtil.findAppContext();
         if (context == null) {
            return false;
         }
      }

      StringBuilder path = new StringBuilder();
      path.append(CacheFiles.getExternalDir(context));
      path.append(context.getPackageName());
      path.append(He72594ad._se_v1("").intern());
      String logPath = path.toString();
      logger = (new Logger.Builder()).setPath(logPath).enableLog(true).build();
      return true;
   }

   private static void logError(String tag, String message) {
      if (enabled) {
         Log.e(tag, message);
      }

   }

   private static void logPlain(String tag, String message) {
      log(tag);
   }

   static {
      ignoredTags = new ArrayList<>();
      ignoredTags.add(He72594ad._se_v1("").intern());
      ignoredTags.add(He72594ad._se_v1("").intern());
      ignoredTags.add(He72594ad._se_v1("").intern());
      dateFormat = new ThreadLocal<DateFormat>() {
         @SuppressLint({"SimpleDateFormat"})
         private DateFormat createFormat() {
            return new SimpleDateFormat(He72594ad._se_v1("").intern());
         }

         @Override
         @SuppressLint({"SimpleDateFormat"})
         public final DateFormat initialValue() {
            return new SimpleDateFormat(He72594ad._se_v1("").intern());
         }
      };
   }
}
