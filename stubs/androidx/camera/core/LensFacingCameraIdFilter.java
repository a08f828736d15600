// Stand-in for CameraX (an early alpha): a filter of camera ids by lens facing.
package androidx.camera.core;

import java.util.Set;

public interface LensFacingCameraIdFilter {
    Set<String> filter(Set<String> cameraIds);
}
