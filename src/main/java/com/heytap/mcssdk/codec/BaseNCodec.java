/*
 * Provides the shared buffer handling for a block-based binary-to-text codec whose subclasses
 * supply encodeBlock, decodeBlock and isInAlphabet. The one-shot encode and decode first clear all
 * state. They then pass the whole input to the subclass block method and call it again with an
 * inAvail of -1. Last, they copy whatever lies between readPos and position out through read.
 * ensureCapacity and the public buffer, position, modulus, currentLinePos and eof fields are left
 * for the subclass block methods to use between those calls.
 */
package com.heytap.mcssdk.codec;

import apkmanager.stringen.v1.StringDecoder;

import org.apache.commons.codec.BinaryDecoder;
import org.apache.commons.codec.BinaryEncoder;
import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.EncoderException;
import org.apache.commons.codec.binary.StringUtils;

public abstract class BaseNCodec implements BinaryDecoder, BinaryEncoder {
    public static final int ALPHABET_SIZE = 64;
    public static final int MASK_8BITS = 255;
    public static final int MIME_LINE_LENGTH = 76;
    public static final byte PAD_DEFAULT = 61;
    private static final int DEFAULT_BUFFER_SIZE = 8192;
    private static final int UNIT_SHIFT = 2;
    public byte[] buffer;
    public int position;
    public boolean eof;
    public int currentLinePos;
    public int modulus;
    private int readPos;
    public final byte pad = PAD_DEFAULT;
    private final int unencodedBlockSize;
    private final int encodedBlockSize;
    public final int lineLength;
    private final int chunkSeparatorLength;

    /**
     * Rounds lineLength down to a whole number of encoded blocks, for example 77 with 4-byte
     * encoded blocks gives 76. It becomes 0 when either lineLength or chunkSeparatorLength is not
     * positive, which turns line splitting off.
     */
    public BaseNCodec(final int unencodedBlockSize, final int encodedBlockSize, final int lineLength, final int chunkSeparatorLength) {
        this.unencodedBlockSize = unencodedBlockSize;
        this.encodedBlockSize = encodedBlockSize;
        final boolean usingChunking = lineLength > 0 && chunkSeparatorLength > 0;
        this.lineLength = usingChunking ? (lineLength / encodedBlockSize) * encodedBlockSize : 0;
        this.chunkSeparatorLength = chunkSeparatorLength;
    }

    /**
     * Allocates the default 8192-byte buffer on first use and zeroes both cursors. After that it
     * doubles the array and copies the old contents, so position and readPos stay valid.
     */
    private void resizeBuffer() {
        if (buffer == null) {
            buffer = new byte[getDefaultBufferSize()];
            position = 0;
            readPos = 0;
        } else {
            final byte[] newBuffer = new byte[buffer.length * 2];
            System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
            buffer = newBuffer;
        }
    }

    public static boolean isWhiteSpace(final byte byteToCheck) {
        return byteToCheck == 9 || byteToCheck == 10 || byteToCheck == 13 || byteToCheck == 32;
    }

    /**
     * Clears all per-call state so each encode or decode starts with no buffer, zeroed cursors and
     * line counters, and eof false.
     */
    private void reset() {
        buffer = null;
        position = 0;
        readPos = 0;
        currentLinePos = 0;
        modulus = 0;
        eof = false;
    }

    /**
     * Grows the buffer by a single step when fewer than minCapacity bytes remain past position.
     * That step either creates the default buffer or doubles the current one.
     */
    public void ensureCapacity(final int minCapacity) {
        if (buffer == null || buffer.length < position + minCapacity) {
            resizeBuffer();
        }
    }

    public abstract void encodeBlock(byte[] input, int inPos, int inAvail);

    public abstract void decodeBlock(byte[] input, int inPos, int inAvail);

    public boolean hasBuffer() {
        return buffer != null;
    }

    public abstract boolean isInAlphabet(byte octet);

    /**
     * Returns false at the first byte outside the alphabet. When allowWSAndPad is true, the pad
     * byte and tab, line feed, carriage return and space are accepted too. An empty array returns
     * true.
     */
    public boolean allInAlphabet(final byte[] data, final boolean allowWSAndPad) {
        final int length = data.length;
        for (int i = 0; i < length; i++) {
            if (!isInAlphabet(data[i]) && (!allowWSAndPad || (data[i] != PAD_DEFAULT && !isWhiteSpace(data[i])))) {
                return false;
            }
        }
        return true;
    }

    public int available() {
        return buffer != null ? position - readPos : 0;
    }

    /**
     * Copies at most length unread bytes and advances readPos. Once everything written has been
     * read, the buffer is dropped, so later calls return -1 if eof is set and 0 otherwise.
     */
    public int read(final byte[] result, final int offset, final int length) {
        if (buffer != null) {
            final int len = Math.min(available(), length);
            System.arraycopy(buffer, readPos, result, offset, len);
            readPos += len;
            if (readPos >= position) {
                buffer = null;
            }
            return len;
        }
        return eof ? -1 : 0;
    }

    public byte[] decodeString(final String pString) {
        return decode(StringUtils.getBytesUtf8(pString));
    }

    public int getDefaultBufferSize() {
        return DEFAULT_BUFFER_SIZE;
    }

    public boolean containsOnlyAlphabet(final String value) {
        return allInAlphabet(StringUtils.getBytesUtf8(value), true);
    }

    /**
     * Sends byte arrays and Strings to the typed decoders; null and every other type throw
     * DecoderException.
     */
    public Object decode(final Object pObject) throws DecoderException {
        if (pObject instanceof byte[]) {
            return decode((byte[]) pObject);
        } else if (pObject instanceof String) {
            return decodeString((String) pObject);
        } else {
            throw new DecoderException(StringDecoder._se_v1("").intern());
        }
    }

    /**
     * Null or empty input is returned as the same reference, without calling the subclass.
     */
    public byte[] decode(final byte[] input) {
        reset();
        if (input == null || input.length == 0) {
            return input;
        }
        decodeBlock(input, 0, input.length);
        // Signals the end of input with an inAvail of -1 after all data has been passed in.
        decodeBlock(input, 0, -1);
        // readPos is 0 after reset and only read moves it, so position is the full count of
        // decoded bytes.
        final byte[] result = new byte[position];
        read(result, 0, result.length);
        return result;
    }

    /**
     * Only byte arrays are accepted; null and any other type throw EncoderException.
     */
    public Object encode(final Object pObject) throws EncoderException {
        if (!(pObject instanceof byte[])) {
            throw new EncoderException(StringDecoder._se_v1("").intern());
        }
        return encode((byte[]) pObject);
    }

    public byte[] encode(final byte[] input) {
        reset();
        if (input == null || input.length == 0) {
            return input;
        }
        encodeBlock(input, 0, input.length);
        encodeBlock(input, 0, -1);
        final byte[] buf = new byte[position - readPos];
        read(buf, 0, buf.length);
        return buf;
    }

    public String encodeToString(final byte[] pArray) {
        return StringUtils.newStringUtf8(encode(pArray));
    }

    public String encodeToUtf8String(final byte[] pArray) {
        return StringUtils.newStringUtf8(encode(pArray));
    }

    /**
     * Returns true as soon as one byte is the pad value or in the alphabet; null and empty arrays
     * return false.
     */
    public boolean containsAlphabetOrPad(final byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        }
        for (final byte element : arrayOctet) {
            if (PAD_DEFAULT == element || isInAlphabet(element)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts whole encoded blocks, rounding a partial input block up, then adds one separator per
     * started line when chunking is on. Example with 3-byte input blocks, 4-byte encoded blocks,
     * lineLength 76 and a 2-byte separator: 10 bytes give 4 blocks, which is 16 bytes and one
     * line, so 18.
     */
    public long getEncodedLength(final byte[] pArray) {
        long len = ((pArray.length + unencodedBlockSize - 1) / unencodedBlockSize) * (long) encodedBlockSize;
        if (lineLength > 0) {
            len += ((len + lineLength - 1) / lineLength) * chunkSeparatorLength;
        }
        return len;
    }
}
