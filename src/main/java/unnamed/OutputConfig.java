package unnamed;

import android.view.Surface;

/** One output of a camera session: its surface and, for a logical camera, the physical camera id. */
public final class OutputConfig {
    private final Surface surface;
    private final String physicalCameraId;

    public OutputConfig(Surface surface, String physicalCameraId) {
        this.surface = surface;
        this.physicalCameraId = physicalCameraId;
    }

    public Surface getSurface() {
        return surface;
    }

    public String getPhysicalCameraId() {
        return physicalCameraId;
    }
}
