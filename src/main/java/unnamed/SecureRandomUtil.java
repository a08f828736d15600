/*
 * Produces random bytes and strings. createSecureRandom builds a new AES-based CTR DRBG from the
 * SP800SecureRandomBuilder, seeded from the platform's strong SecureRandom. If building fails it
 * falls back to that platform instance, or to null. randomBytes picks either this path or a fresh
 * platform SecureRandom, depending on useCtrRandom, and randomString encodes the result with
 * ByteEncoder. Each call creates a new generator; none is cached.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

import apkmanager.stringen.v1.He72594ad;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.prng.SP800SecureRandomBuilder;

public class SecureRandomUtil {
    /**
     * Defaults to false, so randomBytes uses the platform generator unless this is set.
     */
    public static boolean useCtrRandom;

    /**
     * Cleared after the first unexpected failure is logged, so later failures are silent.
     */
    public static boolean logFailures = true;

    // Seeds an AES-CTR DRBG from the platform's strong random; falls back to the platform instance on failure
    public static SecureRandom createSecureRandom() {
        String tag = He72594ad._se_v1("").intern();
        String empty = "";
        AppLog.log(tag, He72594ad._se_v1(empty).intern());
        // Declared outside the try so the catch paths can still return it; it stays null if
        // obtaining the platform instance throws.
        SecureRandom fallback = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                fallback = SecureRandom.getInstanceStrong();
            } else {
                fallback = SecureRandom.getInstance(He72594ad._se_v1(empty).intern());
            }
            AESEngine engine = new AESEngine();
            // 32 bytes drawn from the platform generator serve as the DRBG nonce; the builder
            // takes its entropy from the same generator, 384 bits at a time, and keys AES with 256
            // bits.
            byte[] nonce = new byte[32];
            fallback.nextBytes(nonce);
            return new SP800SecureRandomBuilder(fallback, true).setEntropyBitsRequired(384).buildCTR(engine, 256, nonce, false);
        } catch (NoSuchAlgorithmException e) {
            AppLog.logError(tag, He72594ad._se_v1(empty).intern());
        } catch (Throwable t) {
            if (logFailures) {
                AppLog.logError(tag, He72594ad._se_v1(empty).intern() + t.getMessage() + He72594ad._se_v1(empty).intern());
                logFailures = false;
            }
        }
        return fallback;
    }

    public static byte[] nextSecureBytes(int length) {
        SecureRandom sr = createSecureRandom();
        // A null generator gives an empty array rather than length bytes, e.g. nextSecureBytes(16)
        // returns 0 bytes, so callers must check the length.
        if (sr == null) {
            return new byte[0];
        }
        byte[] output = new byte[length];
        sr.nextBytes(output);
        return output;
    }

    public static byte[] randomBytes(int length) {
        if (!useCtrRandom) {
            byte[] output = new byte[length];
            try {
                SecureRandom random;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    random = SecureRandom.getInstanceStrong();
                } else {
                    random = SecureRandom.getInstance(He72594ad._se_v1("").intern());
                }
                random.nextBytes(output);
                return output;
            } catch (NoSuchAlgorithmException e) {
                Log.e(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
                return new byte[0];
            }
        } else {
            return nextSecureBytes(length);
        }
    }

    public static String randomString(int length) {
        // The argument counts random bytes before encoding, so the string's length depends on
        // ByteEncoder.
        return ByteEncoder.encode(randomBytes(length));
    }
}
