package unnamed;

/** Device-specific camera behaviour; SessionConfigs is its implementation. */
public final class DeviceCompat {
    private DeviceCompat() {
    }

    public interface Impl {
    }
}
