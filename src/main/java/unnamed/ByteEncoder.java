/*
 * Writes each byte as two hex digits, high nibble first, so the text is twice as long as the
 * array.
 */
package unnamed;

/** Hex text of bytes, lower case unless asked for upper case. */
public final class ByteEncoder {
    private ByteEncoder() {
    }

    public static String encode(byte[] bytes) {
        return encode(bytes, false);
    }

    public static String encode(byte[] bytes, boolean upperCase) {
        char[] digits = (upperCase ? "0123456789ABCDEF" : "0123456789abcdef").toCharArray();
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xF after the shift drops the sign bits. Byte -1 (0xFF) gives
            // (b>>4)&0xF = 15 and b&0xF = 15, so "ff".
            sb.append(digits[(b >> 4) & 0xF]).append(digits[b & 0xF]);
        }
        return sb.toString();
    }
}
