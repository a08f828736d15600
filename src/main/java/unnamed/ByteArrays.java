/*
 * Copies a byte array, in order, into a new ArrayList of boxed Bytes; an empty array yields an
 * empty list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Bytes as a list. */
public final class ByteArrays {
    private ByteArrays() {
    }

    public static List<Byte> toList(byte[] bytes) {
        List<Byte> list = new ArrayList<>(bytes.length);
        for (byte b : bytes) list.add(b);
        return list;
    }
}
