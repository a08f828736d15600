/*
 * Implements LogSink by passing messages to an app-supplied user logger, or by holding them in a
 * StringBuffer, separated by a fixed separator, while no logger is set. Once a logger exists, each
 * write first flushes the buffered lines with a prefix and then logs the new message.
 */
package com.igexin.log.user;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.sdk.IUserLoggerInterface;

public final class UserLogBuffer implements LogSink {
   public static final String EMPTY = "";
   private final StringBuffer buffer = new StringBuffer();
   private IUserLoggerInterface userLogger;

   private void flushBuffer() {
      // The buffer is cleared after flushing, so each held line is delivered at most once.
      if (this.buffer.length() > 0) {
         String separator = He72594ad._se_v1("").intern();
         boolean hasSeparator = this.buffer.toString().contains(separator);
         String prefix = He72594ad._se_v1("").intern();
         if (hasSeparator) {
            String[] lines = this.buffer.toString().split(separator);
            int count = lines.length;

            for(int index = 0; index < count; ++index) {
               String line = lines[index];
               if (this.userLogger != null) {
                  this.userLogger.log(prefix + line);
               }
            }
         } else {
            this.userLogger.log(prefix + this.buffer.toString());
         }

         this.buffer.setLength(0);
      }
   }

   @Override
   public final void flush() {
      if (this.userLogger != null) {
         this.flushBuffer();
      }
   }

   @Override
   public final void setUserLogger(IUserLoggerInterface userLogger) {
      if (userLogger != null) {
         // A null argument leaves any existing logger in place.
         this.userLogger = userLogger;
      }
   }

   @Override
   public final void write(String message) {
      if (this.userLogger != null) {
         this.flushBuffer();
         this.userLogger.log(He72594ad._se_v1("").intern() + message);
      } else {
         // buffered until a user logger is set, up to 5120 characters
         int size = this.buffer.length() + message.length();
         String separator = He72594ad._se_v1("").intern();
         // Example: a buffer of 5000 and a message of 200 gives 5200, so the message is dropped.
         // Since 5000 is at most 5120 and 5135 exceeds it, one marker entry is appended instead.
         // With a buffer of 4000 and a message of 2000, the message is dropped with no marker.
         if (size < 5120) {
            this.buffer.append(message).append(separator);
         } else if (this.buffer.length() <= 5120 && this.buffer.length() + 135 > 5120) {
            this.buffer.append(He72594ad._se_v1("").intern()).append(separator);
         }
      }

   }

   @Override
   public final void appendToBuffer(String message) {
      int size = this.buffer.length() + message.length();
      String separator = He72594ad._se_v1("").intern();
      if (size < 5120) {
         this.buffer.append(message).append(separator);
      } else if (this.buffer.length() <= 5120 && this.buffer.length() + 135 > 5120) {
         this.buffer.append(He72594ad._se_v1("").intern()).append(separator);
      }

   }
}
