/*
 * Reads and writes little-endian unsigned integers, UTF-8 strings and deflate-compressed byte
 * blocks on raw streams. The readers build on readFully, which keeps reading until the requested
 * count has arrived. The unsigned readers put bytes together lowest first, which matches the order
 * in which writeUnsigned emits them. writeDeflated writes the uncompressed length, then the
 * compressed length, each as four bytes, and then the deflated bytes. inflate takes both lengths
 * as arguments and checks that the data ends exactly at the compressed length. Failures are raised
 * as IllegalStateException through illegalState.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

public class StreamUtils {
  /**
   * Rounds n up to a multiple of 8 and then divides by 8: n=9 gives 16/8=2, n=8 gives 1, and n=0
   * gives 0.
   */
  public static int bitsToBytes(int n) {
    return ((n + 8 - 1) & ~(8 - 1)) / 8;
  }

  public static byte[] deflate(byte[] uncompressed) throws IOException {
    // BEST_SPEED trades compression ratio for speed.
    Deflater deflater = new Deflater(Deflater.BEST_SPEED);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    try (DeflaterOutputStream dos = new DeflaterOutputStream(baos, deflater)) {
      dos.write(uncompressed);
    } finally {
      // Closing the stream does not end a Deflater that was passed in, so the native zlib memory
      // is freed here.
      deflater.end();
    }
    // This runs after the try block so that closing the stream has already written the final
    // deflate block into baos.
    return baos.toByteArray();
  }

  public static RuntimeException illegalState(String message) {
    return new IllegalStateException(message);
  }

  public static byte[] readFully(InputStream in, int length) throws IOException {
    byte[] data = new byte[length];
    // InputStream.read may return fewer bytes than asked for, so this loops; a negative result
    // means the stream ended early and throws with the requested length appended.
    for (int offset = 0; offset < length; ) {
      int read = in.read(data, offset, length - offset);
      if (read < 0) {
        throw illegalState(StringDecoder._se_v1("").intern() + length);
      }
      offset += read;
    }
    return data;
  }

  public static byte[] inflate(InputStream in, int compressedLength, int uncompressedLength)
      throws IOException {
    Inflater inflater = new Inflater();
    try {
      byte[] decompressed = new byte[uncompressedLength];
      byte[] data = new byte[2048];
      int write = 0;
      int totalBytesRead = 0;
      // Stops when the deflate data ends, when a preset dictionary is required, or when
      // compressedLength bytes have been consumed.
      while (!inflater.finished()
          && !inflater.needsDictionary()
          && totalBytesRead < compressedLength) {
        // Never reads past compressedLength, so any bytes after the block stay in the stream for
        // the caller.
        int read = in.read(data, 0, Math.min(data.length, compressedLength - totalBytesRead));
        if (read < 0) {
          throw illegalState(
              StringDecoder._se_v1("").intern()
                  + compressedLength
                  + StringDecoder._se_v1("").intern());
        }
        inflater.setInput(data, 0, read);
        // Output is capped by the space left in decompressed.
        int toRead = uncompressedLength - write;
        try {
          write += inflater.inflate(decompressed, write, toRead);
        } catch (DataFormatException e) {
          throw illegalState(e.getMessage());
        }
        totalBytesRead += read;
      }
      // Catches the loop stopping early through finished or needsDictionary; the message carries
      // both the expected and the actual count.
      if (totalBytesRead != compressedLength) {
        throw illegalState(
            StringDecoder._se_v1("").intern()
                + compressedLength
                + StringDecoder._se_v1("").intern()
                + totalBytesRead);
      }
      // Reached when all the input was consumed but the deflate data had not ended, for example
      // because it was cut short or inflates to more than uncompressedLength.
      if (!inflater.finished()) {
        throw illegalState(StringDecoder._se_v1("").intern());
      }
      return decompressed;
    } finally {
      inflater.end();
    }
  }

  public static String readUtf8String(InputStream in, int length) throws IOException {
    return new String(readFully(in, length), StandardCharsets.UTF_8);
  }

  public static long readUnsigned(InputStream in, int bytes) throws IOException {
    byte[] data = readFully(in, bytes);
    long result = 0;
    for (int i = 0; i < bytes; i++) {
      // Byte i is shifted left by 8*i, so the bytes 0x34 0x12 give 0x1234; masking with 0xff stops
      // sign extension of negative bytes.
      result += (long) (data[i] & 0xff) << (8 * i);
    }
    return result;
  }

  public static int readUnsignedShort(InputStream in) throws IOException {
    return (int) readUnsigned(in, 2);
  }

  public static long readUnsignedInt(InputStream in) throws IOException {
    return readUnsigned(in, 4);
  }

  public static int readUnsignedByte(InputStream in) throws IOException {
    return (int) readUnsigned(in, 1);
  }

  public static int utf8Length(String utf8) {
    return utf8.getBytes(StandardCharsets.UTF_8).length;
  }

  public static void copy(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[512];
    // Stops at end of stream; the output stream is neither flushed nor closed.
    for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
      out.write(buffer, 0, read);
    }
  }

  public static void writeDeflated(OutputStream out, byte[] data) throws IOException {
    writeInt(out, data.length);
    byte[] compressed = deflate(data);
    writeInt(out, compressed.length);
    out.write(compressed);
  }

  public static void writeUtf8String(OutputStream out, String string) throws IOException {
    out.write(string.getBytes(StandardCharsets.UTF_8));
  }

  public static void writeUnsigned(OutputStream out, long value, int bytes) throws IOException {
    byte[] data = new byte[bytes];
    for (int i = 0; i < bytes; i++) {
      // Writes the low byte first, the inverse of readUnsigned; bits above 8*bytes are dropped, so
      // writeShort(0x12345) writes 0x45 0x23.
      data[i] = (byte) ((value >> (8 * i)) & 0xff);
    }
    out.write(data);
  }

  public static void writeShort(OutputStream out, int i) throws IOException {
    writeUnsigned(out, i, 2);
  }

  public static void writeInt(OutputStream out, long l) throws IOException {
    writeUnsigned(out, l, 4);
  }

  public static void writeByte(OutputStream out, int b) throws IOException {
    writeUnsigned(out, b, 1);
  }
}
