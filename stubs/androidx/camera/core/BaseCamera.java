// Stand-in for CameraX: the camera type that the camera provider hands out.
package androidx.camera.core;

public interface BaseCamera {
}
