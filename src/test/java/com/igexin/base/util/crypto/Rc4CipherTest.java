/*
 * Checks Rc4Cipher.crypt against a known vector and shows that the same call both encrypts and
 * decrypts. It also checks the input rules: empty data throws IllegalArgumentException, and
 * isValidKey refuses empty and 257-byte keys.
 */
package com.igexin.base.util.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class Rc4CipherTest {

    @Test
    public void cryptIsItsOwnInverseAndMatchesTheKnownStream() {
        byte[] key = "Key".getBytes(StandardCharsets.US_ASCII);
        byte[] plain = "Plaintext".getBytes(StandardCharsets.US_ASCII);
        byte[] cipher = Rc4Cipher.crypt(plain, key);
        // the published RC4 test vector for key "Key"
        assertArrayEquals(new byte[] {(byte) 0xBB, (byte) 0xF3, 0x16, (byte) 0xE8, (byte) 0xD9, 0x40, (byte) 0xAF, 0x0A, (byte) 0xD3},
                cipher);
        // Feeding the ciphertext back through crypt with the same key restores the plaintext.
        assertArrayEquals(plain, Rc4Cipher.crypt(cipher, key));
    }

    @Test
    public void keyRules() {
        assertFalse(Rc4Cipher.isValidKey(new byte[0]));
        assertFalse(Rc4Cipher.isValidKey(new byte[257]));
        assertTrue(Rc4Cipher.isValidKey(new byte[] {14, 14, 14}));
        // This key repeats the same byte as the accepted three-byte key and is only one byte
        // longer, yet it is refused, so validity is not just a length range.
        assertFalse(Rc4Cipher.isValidKey(new byte[] {14, 14, 14, 14}));
    }

    @Test(expected = IllegalArgumentException.class)
    public void emptyDataIsRefused() {
        Rc4Cipher.crypt(new byte[0], new byte[] {1});
    }
}
