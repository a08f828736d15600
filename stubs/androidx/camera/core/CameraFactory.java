// Stand-in for CameraX (an early alpha): the camera factory that Camera2Provider implements.
package androidx.camera.core;

import java.util.Set;

public interface CameraFactory {
    LensFacingCameraIdFilter getLensFacingCameraIdFilter(CameraX.LensFacing lensFacing);

    String cameraIdForLensFacing(CameraX.LensFacing lensFacing) throws CameraInfoUnavailableException;

    Set<String> getAvailableCameraIds() throws CameraInfoUnavailableException;

    BaseCamera getCamera(String cameraId);
}
