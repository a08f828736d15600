package unnamed;

/** Bytes from the hex text that ByteEncoder writes. */
public final class ByteCodec {
    private ByteCodec() {
    }

    public static byte[] decode(String hex) {
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
