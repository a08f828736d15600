/*
 * Filters a set of camera ids down to those whose camera2 LENS_FACING characteristic matches the
 * requested direction, reading each id's characteristics from the CameraManager.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import androidx.camera.core.CameraX;
import androidx.camera.core.LensFacingCameraIdFilter;

import java.util.LinkedHashSet;
import java.util.Set;

/** Keeps the camera ids whose lens faces the given way. */
public final class LensFacingFilter implements LensFacingCameraIdFilter {
    private final CameraManager manager;
    private final CameraX.LensFacing lensFacing;

    public LensFacingFilter(CameraManager manager, CameraX.LensFacing lensFacing) {
        this.manager = manager;
        this.lensFacing = lensFacing;
    }

    @Override
    public Set<String> filter(Set<String> cameraIds) {
        // Any value but FRONT is matched against LENS_FACING_BACK.
        int wanted = lensFacing == CameraX.LensFacing.FRONT
                ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        // LinkedHashSet keeps the ids in the order the input set iterates them.
        Set<String> out = new LinkedHashSet<>();
        for (String id : cameraIds) {
            try {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                // facing is unboxed for the comparison, so the null check has to come first.
                if (facing != null && facing == wanted) out.add(id);
            } catch (CameraAccessException | IllegalArgumentException ignored) {
            }
        }
        return out;
    }
}
