/*
 * Encodes and decodes packet type 0x1A with the same body layout as DataPacket. That layout is a
 * sequence, a flag byte joining two body-flag bits and a charset code, a timestamp, text behind a
 * one-byte length, extra and payload behind varint lengths, and tag behind a one-byte length.
 * Unlike DataPacket, it sets no header flags, does not mark large bodies and leaves tag null at
 * construction, so tag must be assigned before encode. If text fails to decode, it becomes an
 * empty string instead of keeping its old value.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.base.core.util.ByteUtil;

public class ExtendedPacket extends BasePacket {

	public static final int TYPE = 0x1A;

	private static final String TAG = "com.igexin.push.c.c.n";

	private static final int FLAG_ACK = 0x80;
	private static final int FLAG_REQ = 0x40;

	public int sequence;
	public int bodyFlags;

	public long timestamp;
	public String text;

	public Object payload, extra;

	public String tag, charset;

	public ExtendedPacket() {
		charset = He72594ad._se_v1("").intern();
		type = TYPE;
	}

	public final boolean isAckFlag() {
		// This is an equality test, so a binary body with bodyFlags 0xC0 is not reported as an
		// ack.
		return bodyFlags == FLAG_ACK;
	}

	private boolean isRequestFlag() {
		return bodyFlags == FLAG_REQ;
	}

	private boolean isBinaryFlag() {
		return bodyFlags == FLAG_BINARY;
	}

	private void setAckFlag() {
		bodyFlags = FLAG_ACK;
	}

	private void setRequestFlag() {
		bodyFlags = FLAG_REQ;
	}

	private void setBinaryFlag() {
		bodyFlags = FLAG_BINARY;
	}

	@Override
	public final byte[] encode() {
		byte[] data = null;
		try {
			// text and tag are read first. If either one is null, the catch makes encode return
			// null before any array is built.
			byte[] textData = text.getBytes(charset);
			byte[] tagData = tag.getBytes(charset);
			byte[] extraData = null;
			// The runtime type of extra must match bodyFlags: byte[] for FLAG_BINARY and String
			// otherwise. A mismatch ends encoding with a null result.
			if (extra != null && !"".equals(extra)) {
				if (bodyFlags == FLAG_BINARY) {
					extraData = (byte[]) extra;
				} else {
					extraData = ((String) extra).getBytes(charset);
				}
			}
			byte[] payloadData = null;
			if (payload != null) {
				payloadData = (byte[]) payload;
			}
			int extraDataLength = extraData == null ? 0 : extraData.length;
			int payloadDataLength = payloadData == null ? 0
					: payloadData.length;
			byte[] extraXi = ByteUtil.toVarint(extraDataLength);
			byte[] payloadXi = ByteUtil.toVarint(payloadDataLength);
			int off = 0;
			data = new byte[2 // sequence
					+ 1 // flags and charset
					+ 8 // timestamp
					+ 1 // text length
					+ 1 // tag length
					+ textData.length + extraXi.length + extraDataLength
					+ payloadXi.length + payloadDataLength + tagData.length];
			off = ByteUtil.writeShort(this.sequence, data, off);
			// For example, bodyFlags 0x40 with charset code 0x19 gives the flag byte 0x59.
			data[off++] = (byte) (bodyFlags | charsetFlag(this.charset));
			ByteUtil.writeLong(timestamp, data, off);
			off += 8;
			data[off++] = (byte) textData.length;
			off += ByteUtil.copy(textData, 0, data, off, textData.length);
			off += ByteUtil.copy(extraXi, 0, data, off, extraXi.length);
			if (extraDataLength > 0) {
				off += ByteUtil.copy(extraData, 0, data, off, extraDataLength);
			}
			off += ByteUtil.copy(payloadXi, 0, data, off, payloadXi.length);
			if (payloadDataLength > 0) {
				off += ByteUtil.copy(payloadData, 0, data, off, payloadDataLength);
			}
			// A tag longer than 255 encoded bytes gets a cut length byte, while all of its bytes
			// are still copied.
			data[off++] = (byte) tagData.length;
			off += ByteUtil.copy(tagData, 0, data, off, tagData.length);
		} catch (Exception e) {
		}
		return data;
	}

	@Override
	public final void decode(byte[] data) {
		int off = 0;
		this.sequence = ByteUtil.readShort(data, off);
		off += 2;
		// For the flag byte 0x59, bodyFlags becomes 0x40 and charsetName receives code 0x19.
		bodyFlags = data[off] & 0xc0;
		charset = charsetName(data[off]);
		off += 1;
		timestamp = ByteUtil.readLong(data, off);
		off += 8;
		int length = data[off] & 0xff;
		off += 1;
		try {
			text = new String(data, off, length, charset);
		} catch (Exception e) {
			// When the charset is unknown, text becomes empty, and off still moves past its bytes.
			text = "";
		}
		off += length;
		// lengths are big-endian 7-bit groups, high bit marks continuation
		length = 0;
		byte b;
		do {
			b = data[off++];
			// A single byte 0x05 has no continuation bit, so the loop ends at once with length 5.
			length = (length << 7) | (b & 0x7f);
		} while ((b & 0x80) != 0);
		if (length > 0) {
			if (bodyFlags == FLAG_BINARY) {
				extra = new byte[length];
				System.arraycopy(data, off, extra, 0, length);
			} else {
				try {
					extra = new String(data, off, length, charset);
				} catch (Exception e) {
				}
			}
		}
		// Skipping by length even after a failed string decode of extra keeps the payload varint
		// aligned.
		off += length;
		length = 0;
		do {
			b = data[off++];
			length = (length << 7) | (b & 0x7f);
		} while ((b & 0x80) != 0);
		if (length > 0) {
			payload = new byte[length];
			System.arraycopy(data, off, payload, 0, length);
		}
		off += length;
		// A body that ends after payload leaves tag unchanged.
		if (data.length > off) {
			length = data[off++] & 0xff;
			try {
				tag = new String(data, off, length, charset);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public final void reset() {
		// charset is nulled along with the content, so it must be set again before encode.
		super.reset();
		text = null;
		payload = null;
		extra = null;
		charset = null;
	}

}
