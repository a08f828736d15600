/*
 * Wraps an input stream in a BufferedInputStream and reads bytes from it. readAll is the public
 * way to fill a whole buffer from the stream.
 */
package com.igexin.net.sender;

import apkmanager.stringen.v1.He72594ad;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public final class StreamReader {
   private final BufferedInputStream reader;

   public StreamReader(InputStream stream) {
      this.reader = new BufferedInputStream(stream);
   }

   private StreamReader(Socket socket) throws IOException {
      this.reader = new BufferedInputStream(socket.getInputStream());
   }

   private int readByte() throws IOException {
      return this.reader.read();
   }

   private int readFully(byte[] buffer, int offset, int length) throws IOException {
      int count = 0;

      // Stops on a read of zero or less and returns that last read's count rather than the total.
      for(int total = 0; total < length; total += count) {
         count = this.reader.read(buffer, offset + total, length - total);
         if (count <= 0) {
            break;
         }
      }

      return count;
   }

   private int readChunk(byte[] buffer) throws IOException {
      return this.reader.read(buffer);
   }

   private void close() throws IOException {
      this.reader.close();
   }

   public final int readAll(byte[] buffer) throws IOException {
      int length = buffer.length;
      int count = 0;

      // Repeats reads until the buffer is full. A read of zero or less means the stream ended
      // early and raises IOException. It returns the last read's count, and 0 for an empty buffer.
      for(int total = 0; total < length; total += count) {
         count = this.reader.read(buffer, total, length - total);
         if (count <= 0) {
            throw new IOException(He72594ad._se_v1("").intern());
         }
      }

      return count;
   }
}
