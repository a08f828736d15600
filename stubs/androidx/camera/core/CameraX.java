// Stand-in for CameraX: only the lens facing that the app's camera provider filters by.
package androidx.camera.core;

public final class CameraX {
    private CameraX() {
    }

    public enum LensFacing {
        FRONT,
        BACK
    }
}
