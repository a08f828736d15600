/*
 * Encodes and decodes a batch packet of type 0x04. The body is an 8-byte timestamp, then a 4-byte
 * word with type2 in its top byte and code in its low 24 bits, then a block of ListItem encodings
 * behind a one-byte length, then message behind a one-byte length. encode joins the output of each
 * item's encode. decode rebuilds items by walking type-length-value entries inside the block.
 * message must be non-null before encode.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.base.core.util.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class BatchPacket extends BasePacket {

    public static final int TYPE = 0x04;
    
    public long timestamp;
    public byte type2;
    public int code;
    public String message;
    public List<ListItem> items;
    
    public BatchPacket() {
        type = TYPE;
        flags = 0x14;
    }

    @Override
    public final byte[] encode() {
        byte[] result = null;
        if (items != null && items.size() > 0) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            for (ListItem i : items) {
                byte[] b = i.encode();
                try {
                    bos.write(b);
                    // result is refreshed after each write, so it holds every item written so far.
                    // It stays null when items is null or empty.
                    result = bos.toByteArray();
                } catch (IOException e) {
                }
            }
            try {
                bos.close();
            } catch (IOException e) {
            }
        }
        int resultLength = 0;
        int off = 0;
        byte[] data = new byte[8       // timestamp
                                + 4    // type & code
                                + 1    // items length
                                + (resultLength = result == null ? 0 : result.length) + 1 + message.getBytes().length];
        ByteUtil.writeLong(timestamp, data, off);
        off += 8;
        // code is ORed in without a mask, so for type2 0x02 and code 0x10 the word is 0x02000010.
        ByteUtil.writeInt(((type2 & 0xff) << 24) | code, data, off);
        off += 4;
        // The block length takes one byte, so the cast cuts a result longer than 255, but all of
        // its bytes are still copied.
        data[off++] = (byte) + resultLength;
        if (resultLength > 0) {
            off += ByteUtil.copy(result, 0, data, off, resultLength);
        }
        byte[] b = message.getBytes();
        data[off++] = (byte) + b.length;
        System.arraycopy(b, 0, data, off, b.length);
        return data;
    }

    private static String decodeString(byte[] data, int off, int length) {
        try {
            return new String(data, off, length, He72594ad._se_v1("").intern());
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void decode(byte[] data) {
        int off = 0;
        timestamp = ByteUtil.readLong(data, off);
        off += 8;
        // type2 is the first byte of the word. readInt then reads all four bytes, and the mask
        // keeps only the low 24 bits for code, which matches how encode packs them.
        type2 = data[off];
        code = ByteUtil.readInt(data, off) & 0xffffff;
        off += 4;
        // A 12-byte body holding only the timestamp and the word leaves items and message
        // untouched.
        if (data.length > off) {
            int length = data[off++] & 0xff;
            if (length > 0) {
                items = new ArrayList<>();
                // bound marks the end of the block. The loop body moves off past each entry's two
                // header bytes, and the update then adds that entry's value length, so length
                // always describes the current entry.
                for (int bound = length + off; off < bound; off += length) {
                    ListItem listItem = new ListItem();
                    items.add(listItem);
                    // Each entry is a type byte, then a length byte, then that many value bytes.
                    int itemType = data[off++] & 0xff & 0xff;
                    length = data[off++] & 0xff & 0xff;
                    listItem.type = (byte) itemType;
                    // Only types 1 and 4 get a string value. Values of other types are skipped by
                    // the loop's offset step.
                    if ((itemType == 1 || itemType == 4) && length > 0) {
                        try {
                            listItem.value = new String(data, off, length, He72594ad._se_v1("").intern());
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        if (data.length > off) {
            int length = data[off++] & 0xff;
            message = decodeString(data, off, length);
        }
    }

}
