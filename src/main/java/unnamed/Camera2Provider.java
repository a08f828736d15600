/*
 * Supplies cameras to the camera framework from the Android camera service. One background thread
 * is started when the class loads, and its handler is shared by the availability registry and by
 * every camera this provider builds. Camera ids come from the camera manager in listing order and
 * are narrowed by a lens-facing filter. Each camera that is built is also registered with the
 * availability registry.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.camera.camera2.impl.Camera;
import androidx.camera.core.BaseCamera;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraX;

import apkmanager.stringen.v1.He72594ad;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class Camera2Provider implements androidx.camera.core.CameraFactory {
  /**
   * The field is static, so every provider instance shares this one thread and handler.
   */
  public static final HandlerThread THREAD =
      new HandlerThread(He72594ad._se_v1("").intern());
  public static final Handler handler;

  static {
    THREAD.start();
    // getLooper needs a started thread, so the thread must be started on the line before.
    handler = new Handler(THREAD.getLooper());
  }

  public final CameraManager manager;
  public final CameraAvailability cameraInfoRegistry;

  public Camera2Provider(Context context) {
    manager = (CameraManager) context.getSystemService(He72594ad._se_v1("").intern());
    cameraInfoRegistry = new CameraAvailability(1, HandlerExecutors.forHandler(handler));
  }

  @Override
  public androidx.camera.core.LensFacingCameraIdFilter getLensFacingCameraIdFilter(CameraX.LensFacing lensFacing) {
    return new LensFacingFilter(manager, lensFacing);
  }

  @Override
  public String cameraIdForLensFacing(CameraX.LensFacing lensFacing) throws CameraInfoUnavailableException {
    // Takes the first id the filter keeps, in camera-manager order, because a LinkedHashSet keeps
    // that order. Returns null when no camera has the requested facing.
    Set<String> cameraIds = getLensFacingCameraIdFilter(lensFacing).filter(getAvailableCameraIds());
    if (!cameraIds.isEmpty()) {
      return cameraIds.iterator().next();
    }
    return null;
  }

  @Override
  public Set<String> getAvailableCameraIds() throws CameraInfoUnavailableException {
    List<String> cameraIds;
    try {
      cameraIds = Arrays.asList(manager.getCameraIdList());
    } catch (CameraAccessException e) {
      // A camera-service access error is rethrown as the framework's unavailable-info exception,
      // with the original as its cause.
      throw new CameraInfoUnavailableException(
          He72594ad._se_v1("").intern(), e);
    }
    // The LinkedHashSet drops duplicate ids but keeps listing order, and cameraIdForLensFacing
    // relies on that order.
    return new LinkedHashSet<>(cameraIds);
  }

  @Override
  public BaseCamera getCamera(String cameraId) {
    Camera camera =
        new Camera(manager, cameraId, cameraInfoRegistry.availableCount(), handler);
    // Every call builds and registers a new Camera, so two calls with the same id register two
    // separate objects.
    cameraInfoRegistry.register(camera);
    return camera;
  }
}
