package unnamed;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/** Rebuilds the AES key of EncryptedStringCache from its stored parts. */
public final class KeyBuilder {
    private KeyBuilder() {
    }

    // The key, iv and hash parts are joined by XOR into the password; the salt salts a PBKDF2 of it.
    public static SecretKey buildKey(byte[] salt, byte[] iv, byte[] key, byte[] hash)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] joined = key.clone();
        for (int i = 0; i < joined.length; i++) {
            joined[i] ^= iv[i % iv.length] ^ hash[i % hash.length];
        }
        PBEKeySpec spec = new PBEKeySpec(ByteEncoder.encode(joined).toCharArray(), salt, 10000, 128);
        byte[] derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        return new SecretKeySpec(derived, "AES");
    }
}
