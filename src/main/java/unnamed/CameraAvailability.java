/*
 * Tracks how many cameras may still be opened with an atomic counter that starts at the given
 * maximum and is handed to callers to change. It also keeps a list of registered cameras.
 */
package unnamed;

import androidx.camera.camera2.impl.Camera;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/** Counts the cameras that may still be opened and keeps the cameras handed out. */
public final class CameraAvailability {
    private final AtomicInteger available;
    private final Executor executor;
    public final List<Camera> cameras = new ArrayList<>();

    public CameraAvailability(int maxOpenCameras, Executor executor) {
        this.available = new AtomicInteger(maxOpenCameras);
        this.executor = executor;
    }

    public AtomicInteger availableCount() {
        return available;
    }

    /**
     * Adds under this object's monitor, so registrations from several threads are serialized.
     */
    public synchronized void register(Camera camera) {
        cameras.add(camera);
    }
}
