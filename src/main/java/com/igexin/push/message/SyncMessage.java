/*
 * Defines the byte layout of a sync packet: an 8-byte msgId followed by appId, sessionKey and
 * token, each preceded by one unsigned length byte. decode fills the fields from a received array.
 * encode writes them back, but leaves out sessionKey and token unless both are non-empty.
 */
package com.igexin.push.message;

import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.base.common.util.ByteUtil;

public final class SyncMessage extends BasePacket {
	public static final int HEADER_LENGTH = 9;
	
	public String appId;
	public String sessionKey;
	public long msgId;
	public String token;

	public SyncMessage() {
		appId = "";
		sessionKey = "";
		token = "";

		// The packet type is HEADER_LENGTH, which is 9, the same count as the 8 msgId bytes plus
		// the appId length byte.
		type = HEADER_LENGTH;
	}

	/**
	 * Any failure, such as a length that runs past the end of the array, is caught and yields a
	 * blank string instead of an exception.
	 */
	private static String readString(byte[] data, int offset, int length) {
		try {
			return new String(data, offset, length,
					He72594ad._se_v1("").intern());
		} catch (Exception e) {
		}

		return "";
	}

	@Override
	public void decode(byte[] data) {
		this.msgId = ByteUtil.readLong(data, 0);

		int offset = 9;

		// Each field is read only if bytes remain. For example, 11 bytes holding msgId, an appId
		// length of 2 and two appId bytes take offset to 11, so sessionKey and token keep their
		// constructor defaults.
		if (data.length > 8) {
			int appIdLen = data[8] & 0xff;
			if (appIdLen > 0) {
				appId = readString(data, offset, appIdLen);
				offset += appIdLen;
			}
		}

		if (data.length > offset) {
			int sessionKeyLen = data[offset++] & 0xff;
			if (sessionKeyLen > 0) {
				sessionKey = readString(data, offset, sessionKeyLen);
				offset += sessionKeyLen;
			}
		}

		if (data.length > offset) {
			int tokenLen = data[offset++] & 0xff;
			if (tokenLen > 0) {
				token = readString(data, offset, tokenLen);
			}
		}
	}

	@Override
	public byte[] encode() {
		byte[] data;
		if (!TextUtils.isEmpty(sessionKey) && !TextUtils.isEmpty(token)) {
			byte[] appIdBytes = appId.getBytes();
			byte[] keyBytes = sessionKey.getBytes();
			byte[] tokenBytes = token.getBytes();
			// The size is 8 for msgId plus three length bytes plus the string bytes. For example,
			// a 2-byte appId, a 3-byte key and a 4-byte token give 2+8+3+4+3 = 20 bytes.
			data = new byte[appIdBytes.length + 8 + keyBytes.length + tokenBytes.length + 3];
			ByteUtil.writeLong(msgId, data, 0);
			data[8] = (byte) appIdBytes.length;
			System.arraycopy(appIdBytes, 0, data, 9, appIdBytes.length);
			int offset = HEADER_LENGTH + appIdBytes.length;
			data[offset++] = (byte) keyBytes.length;
			System.arraycopy(keyBytes, 0, data, offset, keyBytes.length);
			offset += keyBytes.length;
			data[offset++] = (byte) tokenBytes.length;
			System.arraycopy(tokenBytes, 0, data, offset, tokenBytes.length);
		} else {
			byte[] appIdBytes = appId.getBytes();
			// Without both sessionKey and token, only msgId and appId are written, so decoding
			// this array leaves those two fields at their defaults.
			data = new byte[appIdBytes.length + 8 + 1];
			ByteUtil.writeLong(msgId, data, 0);
			data[8] = (byte) appIdBytes.length;
			System.arraycopy(appIdBytes, 0, data, 9, appIdBytes.length);
		}

		return data;
	}
}
