package com.igexin.push.util;

import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.support.crypto.ByteCrypto;
import com.igexin.log.LogUtil;
import com.igexin.base.lib.util.ByteUtil;
import com.igexin.push.message.Message2;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.SecurityUtils;

import java.security.MessageDigest;

public class SecurityHelper {
	private static final int CHUNK_SIZE = 200;
	private static int counter = 0;
	private static boolean available;
	public static String errorMsg = "";
	private static final String logTag = "";
	private static byte[] publicKey;
	private static byte[] secretKey;

	static {
		SecurityHelper.errorMsg = "";
		try {
			if(SecurityUtils.loadSuccess) {
				SecurityHelper.secretKey = SecurityUtils.e();
				SecurityHelper.publicKey = SecurityUtils.a();
				SecurityHelper.available = SecurityHelper.secretKey != null && SecurityHelper.publicKey != null
						&& SecurityUtils.h(SecurityHelper.secretKey) != null && SecurityUtils.d(SecurityHelper.publicKey) != null
						&& SecurityUtils.j() != null && SecurityHelper.fetchKeyString() != null;
			}
		}
		catch(Throwable t) {
			LogUtil.log(SecurityHelper.logTag + StringDecoder._se_v1("").intern() + t.toString());
			SecurityHelper.available = false;
			SecurityHelper.errorMsg = t.getMessage();
		}

		if(TextUtils.isEmpty(SecurityHelper.errorMsg)) {
			SecurityHelper.errorMsg = SecurityUtils.errorMsg;
		}

		if(!SecurityHelper.available) {
			LogUtil.log(SecurityHelper.logTag + StringDecoder._se_v1("").intern());
			if(TextUtils.isEmpty(SecurityHelper.errorMsg)) {
				SecurityHelper.errorMsg = StringDecoder._se_v1("").intern();
			}
		}
		else {
			LogUtil.log(SecurityHelper.logTag + StringDecoder._se_v1("").intern());
		}
	}

	public static byte[] buildPacket(Message2 message, int first, int second) {
		byte[] packet = new byte[message.length + 11];
		ByteUtil.writeInt(first, packet, 0);
		ByteUtil.writeInt(second, packet, 4);
		ByteUtil.writeShort(((short)message.length), packet, 8);
		packet[10] = ((byte)message.type);
		ByteUtil.copy(message.body, 0, packet, 11, message.length);
		return SecurityHelper.digestBytes(packet);
	}

	public static int nextSequence() {
		return SecurityHelper.counter++;
	}

	public static String encodeDigest(String text, byte[] extra) {
		byte[] textBytes = text.getBytes();
		byte[] combined = new byte[textBytes.length + extra.length];
		int written = ByteUtil.copy(textBytes, 0, combined, 0, textBytes.length);
		if(extra.length > 0) {
			ByteUtil.copy(extra, 0, combined, written, extra.length);
		}

		return Base64.encodeToString(SecurityHelper.digestBytes(combined), 2);
	}

	public static byte[] decrypt(byte[] data) {
		return ByteCrypto.decrypt(data, PushConfig.cryptoKey);
	}

	public static byte[] encryptWithKey(byte[] first, byte[] second) {
		return SecurityUtils.b(SecurityHelper.publicKey, first, second);
	}

	public static byte[] decryptWithKey(byte[] first, byte[] second) {
		return SecurityUtils.g(SecurityHelper.secretKey, first, second);
	}

	public static byte[] computeMac(byte[] first, byte[] second) {
		return SecurityUtils.m(first, second);
	}

	public static byte[] signWithKey(byte[] first, byte[] second) {
		return SecurityUtils.c(SecurityHelper.publicKey, first, second);
	}

	public static boolean isAvailable() {
		return SecurityHelper.available;
	}

	public static byte[] wrapWithKey(byte[] first, byte[] second) {
		return SecurityUtils.f(SecurityHelper.secretKey, first, second);
	}

	private static byte[] digestBytes(byte[] data) {
		try {
			return MessageDigest.getInstance(StringDecoder._se_v1("").intern()).digest(data);
		}
		catch(Exception e) {
		}

		return null;
	}

	public static byte[] digest(byte[] data) {
		return SecurityHelper.hash(data);
	}

	public static byte[] hash(byte[] data) {
		try {
			MessageDigest md = MessageDigest.getInstance(StringDecoder._se_v1("").intern());
			md.update(data);
			return md.digest();
		}
		catch(Exception e) {
		}

		return null;
	}

	public static byte[] getPublicKey() {
		return SecurityUtils.h(SecurityHelper.secretKey);
	}

	public static byte[] getKeyMaterial() {
		return SecurityUtils.j();
	}

	public static String buildSignature() {
		byte[] keyData = SecurityUtils.d(SecurityHelper.publicKey);
		byte[] idBytes = IdentityUtil.getId().getBytes();
		byte[] combined = new byte[idBytes.length + keyData.length];
		int written = ByteUtil.copy(idBytes, 0, combined, 0, idBytes.length);
		ByteUtil.copy(keyData, 0, combined, written, keyData.length);
		return Base64.encodeToString(combined, Base64.NO_WRAP);
	}

	private static byte[] deriveBytes(byte[] first, byte[] second) {
		return SecurityUtils.l(first, second);
	}

	private static byte[] readPublicKey() {
		return SecurityUtils.a();
	}

	private static byte[] readSecretKey() {
		return SecurityUtils.e();
	}

	private static byte[] getEncodedPublicKey() {
		return SecurityUtils.d(SecurityHelper.publicKey);
	}

	private static String fetchKeyString() {
		byte[] raw = SecurityUtils.k();
		if(raw != null) {
			String value = new String(raw);
			LogUtil.log(SecurityHelper.logTag + StringDecoder._se_v1("").intern() + value);
			return value;
		}

		return null;
	}

	public static boolean reloadKeys() {
		try {
			if(SecurityUtils.loadSuccess) {
				SecurityHelper.secretKey = SecurityUtils.e();
				SecurityHelper.publicKey = SecurityUtils.a();
				SecurityHelper.available = SecurityHelper.secretKey != null && SecurityHelper.publicKey != null
						&& SecurityUtils.h(SecurityHelper.secretKey) != null && SecurityUtils.d(SecurityHelper.publicKey) != null
						&& SecurityUtils.j() != null && SecurityHelper.fetchKeyString() != null;
			}
		}
		catch(Throwable t) {
			LogUtil.log(SecurityHelper.logTag + StringDecoder._se_v1("").intern() + t.toString());
			SecurityHelper.available = false;
		}

		if(!SecurityHelper.available) {
			LogUtil.log(SecurityHelper.logTag + StringDecoder._se_v1("").intern());
		}
		else {
			LogUtil.log(SecurityHelper.logTag + StringDecoder._se_v1("").intern());
		}

		return SecurityHelper.available;
	}

	// Larger inputs are encrypted in 200-byte blocks, each into a 256-byte slot of the output.
	private static byte[] encryptChunked(byte[] data) {
		int length = data.length;
		if(length <= 214) {
			return SecurityUtils.i(data);
		}

		int chunks = length % 200 == 0 ? length / 200 : length / 200 + 1;
		byte[] result = new byte[chunks * 256];
		int index = 0;
		int offset = 0;
		while(index < chunks) {
			int size;
			if(index < chunks - 1) {
				size = 200;
			}
			else {
				size = length - index * 200;
			}

			byte[] chunk = new byte[size];
			ByteUtil.copy(data, index * 200, chunk, 0, size);
			chunk = SecurityUtils.i(chunk);
			offset += ByteUtil.copy(chunk, 0, result, offset, chunk.length);
			++index;
		}

		return result;
	}
}
