// Stand-in for CameraX (an early alpha, minified name): the camera factory that Camera2Provider implements.
package androidx.camera.core;

import java.util.Set;

public interface j {
    i0 a(CameraX.LensFacing lensFacing);

    String b(CameraX.LensFacing lensFacing) throws CameraInfoUnavailableException;

    Set<String> c() throws CameraInfoUnavailableException;

    BaseCamera d(String cameraId);
}
