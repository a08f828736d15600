/*
 * Checks a camera capture session setup and reports outputs aimed at a physical camera.
 * validateSession requires a device, a setup with a state callback, an output list and an
 * executor, and then logs a warning for every output that names a physical camera id.
 * extractSurfaces collects the surface of each output in order.
 */
package unnamed;

import android.hardware.camera2.CameraDevice;
import android.util.Log;
import android.view.Surface;

import apkmanager.stringen.v1.He72594ad;

import java.util.ArrayList;
import java.util.List;

public class SessionConfigs implements DeviceCompat.Impl {
  /**
   * Only warns: outputs with a physical camera id are logged together with the logical camera id,
   * never rejected. A null or empty physical id is skipped.
   */
  public static void logInvalidOutputs(
      CameraDevice cameraDevice, List<OutputConfig> repeatingOutputConfigs) {
    String cameraId = cameraDevice.getId();
    for (OutputConfig outputConfig : repeatingOutputConfigs) {
      String physicalCameraId = outputConfig.getPhysicalCameraId();
      if (physicalCameraId != null && !physicalCameraId.isEmpty()) {
        String message =
            He72594ad._se_v1("").intern()
                + cameraId
                + He72594ad._se_v1("").intern()
                + physicalCameraId
                + He72594ad._se_v1("").intern();
        Log.w(He72594ad._se_v1("").intern(),
            message);
      }
    }
  }

  public static void validateSession(
      CameraDevice cameraDevice, SessionSetup sessionConfig) {
    Require.notNull(cameraDevice);
    Require.notNull(sessionConfig);
    Require.notNull(sessionConfig.getStateCallback());
    List<OutputConfig> repeatingOutputConfigs =
        sessionConfig.getOutputs();
    // A missing output list or executor throws IllegalArgumentException before anything is logged.
    if (repeatingOutputConfigs == null) {
      throw new IllegalArgumentException(
          He72594ad._se_v1("").intern());
    }
    if (sessionConfig.getExecutor() == null) {
      throw new IllegalArgumentException(
          He72594ad._se_v1("").intern());
    }
    logInvalidOutputs(cameraDevice, repeatingOutputConfigs);
  }

  public static List<Surface> extractSurfaces(List<OutputConfig> configs) {
    // The list is presized to the config count and holds one surface per config, in input order.
    List<Surface> outputs = new ArrayList<>(configs.size());
    for (OutputConfig config : configs) {
      outputs.add(config.getSurface());
    }
    return outputs;
  }
}
