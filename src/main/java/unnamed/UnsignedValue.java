package unnamed;

/** An unsigned GL value, kept in an int's bits. */
public final class UnsignedValue {
    private UnsignedValue() {
    }

    public static int of(int value) {
        return value;
    }
}
