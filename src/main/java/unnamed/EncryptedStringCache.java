/*
 * Serves string values from a base string store, decrypting them when key material is available
 * and caching the decrypted text per key. The constructor reads four values straight from the base
 * store and, if all four exist, builds a SecretKey from them with KeyBuilder. If any is missing,
 * the store switches to plain mode and getString returns raw stored values. In encrypted mode,
 * getString checks the cache under a lock, then reads the raw value, decodes it with ByteCodec,
 * decrypts it, and caches the result.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.He72594ad;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class EncryptedStringCache extends BaseStringStore {

	// cache safe, mutations made in synchronized block
	public final Map<String, String> cache;
	public final Object lock;

	public SecretKey secretKey;

	public boolean encrypted;

	public EncryptedStringCache(Context context, String name) {
		super(context, name);

		this.cache = new HashMap<>();
		this.lock = new Object();
		// This stays true when building the key throws, leaving secretKey null, so getString then
		// logs and returns the default for every key.
		this.encrypted = true;

		try {
			String keySalt = lookupPlain(He72594ad._se_v1("").intern());
			String keyIv = lookupPlain(He72594ad._se_v1("").intern());
			String keyStr = lookupPlain(He72594ad._se_v1("").intern());
			String keyHash = lookupPlain(He72594ad._se_v1("").intern());

			if (keySalt != null && keyIv != null && keyStr != null && keyHash != null) {
				secretKey = KeyBuilder.buildKey(ByteCodec.decode(keySalt), ByteCodec.decode(keyIv),
						ByteCodec.decode(keyStr), ByteCodec.decode(keyHash));
			} else {
				encrypted = false;
			}
		} catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
			Log.e(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
			secretKey = null;
		}

	}

	/**
	 * This goes to the base store's getString and bypasses the decrypting override, so it reads
	 * key material and raw ciphertext as stored.
	 */
	private String lookupPlain(String key) {
		return super.getString(key, null);
	}

	public static byte[] decrypt(SecretKey secretKey, byte[] data) throws GeneralSecurityException {

		if (secretKey == null || data == null) {
			throw new NullPointerException(He72594ad._se_v1("").intern());
		}

		// the 16-byte IV follows the first byte of the data
		byte[] iv = Arrays.copyOfRange(data, 1, 1 + 16);
		Cipher c2 = Cipher.getInstance(He72594ad._se_v1("").intern());
		c2.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
		// The ciphertext starts after the leading byte and the 16-byte IV. For example, 49 bytes
		// of data give 32 ciphertext bytes starting at offset 17.
		return c2.doFinal(data, iv.length + 1, data.length - iv.length - 1);
	}

	@Override
	public String getString(String key, String defaultBehavior) {
		if (!encrypted) {
			String val = lookupPlain(key);
			return val != null ? val : defaultBehavior;
		}

		if (secretKey == null) {
			Log.e(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
			return defaultBehavior;
		}

		// The lock covers both the cache check and the decryption, so two threads can't decrypt
		// and insert the same key at once.
		synchronized (lock) {

			// Null is never cached, so a null result always means a cache miss.
			String alreadyDecrypted = cache.get(key);

			if (alreadyDecrypted != null) {
				return alreadyDecrypted;
			}

			String encrypted = lookupPlain(key);
			if (null == encrypted) {
				return defaultBehavior;
			}

			try {
				String decrypted = new String(decrypt(secretKey, ByteCodec.decode(encrypted)),
						He72594ad._se_v1("").intern());
				// Nothing shown removes entries, so later changes to the stored ciphertext aren't
				// seen for keys already cached.
				cache.put(key, decrypted);
				return decrypted;
			} catch (GeneralSecurityException | UnsupportedEncodingException e) {
				// Failures are not cached, so the key is decrypted again on every later call.
				Log.e(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
				return defaultBehavior;
			}

		}
	}

	@Override
	public String toString() {
		return He72594ad._se_v1("").intern() + java.util.Objects.hashCode(this.secretKey) + He72594ad._se_v1("").intern()
				+ encrypted + "";
	}
}
