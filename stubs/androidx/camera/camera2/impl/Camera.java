// Stand-in for CameraX's camera2 camera: holds the camera id, the manager and the handler it would
// open the device with; the camera device itself is the host's.
package androidx.camera.camera2.impl;

import android.hardware.camera2.CameraManager;
import android.os.Handler;

import androidx.camera.core.BaseCamera;

import java.util.concurrent.atomic.AtomicInteger;

public class Camera implements BaseCamera {
    public final CameraManager manager;
    public final String cameraId;
    public final AtomicInteger availableCameras;
    public final Handler handler;

    public Camera(CameraManager manager, String cameraId, AtomicInteger availableCameras, Handler handler) {
        this.manager = manager;
        this.cameraId = cameraId;
        this.availableCameras = availableCameras;
        this.handler = handler;
    }
}
