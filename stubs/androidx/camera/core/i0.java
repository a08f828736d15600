// Stand-in for CameraX (an early alpha, minified name): a filter of camera ids.
package androidx.camera.core;

import java.util.Set;

public interface i0 {
    Set<String> a(Set<String> cameraIds);
}
