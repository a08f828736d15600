package unnamed;

/** Argument checks of the camera helpers. */
public final class Require {
    private Require() {
    }

    public static <T> T notNull(T value) {
        if (value == null) throw new NullPointerException();
        return value;
    }
}
