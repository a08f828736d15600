/*
 * Exercises GL and camera helpers through Robolectric's shadows. The tests cover shader creation
 * and deletion, EglDisplayWrapper equality, and the Camera2Provider camera registry and
 * lens-facing filter. They also validate session setups against a camera opened through the shadow
 * CameraManager and check how ForcedDataSource delegates to a proxy source. A final test loads a
 * file as a ByteBuffer through a loader factory, then checks the failure path once the file is
 * deleted.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.opengl.GLES20;
import android.view.Surface;

import androidx.camera.camera2.impl.Camera;
import androidx.camera.core.BaseCamera;
import androidx.camera.core.CameraX;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GL shader and camera helpers, as far as Robolectric's shadows take them. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    @Test
    public void shaderIsCompiled() {
        // Compilation runs against the shadowed GLES20, which is enough for the type to be kept
        // and delete to be called.
        Shader shader = new Shader(GLES20.GL_VERTEX_SHADER, "void main() {}");
        assertEquals(GLES20.GL_VERTEX_SHADER, shader.type);
        shader.delete();
        try {
            // The cast selects the String constructor; a null source must raise
            // NullPointerException.
            new Shader(GLES20.GL_VERTEX_SHADER, (String) null);
            fail();
        } catch (NullPointerException expected) {
        }
        // Two wrappers built from null must compare equal.
        assertEquals(new EglDisplayWrapper(null), new EglDisplayWrapper(null));
    }

    @Test
    public void cameraProviderHandsOutRegisteredCameras() {
        Camera2Provider provider = new Camera2Provider(RuntimeEnvironment.getApplication());
        // Camera "0" must come back as a Camera carrying that id.
        BaseCamera camera = provider.getCamera("0");
        assertTrue(camera instanceof Camera);
        assertEquals("0", ((Camera) camera).cameraId);
        // assertSame checks that the camera holds the very object availableCount returns, not an
        // equal copy.
        assertSame(provider.cameraInfoRegistry.availableCount(), ((Camera) camera).availableCameras);
        // Getting the camera registers it, and it is the registry's only camera.
        assertEquals(Collections.singletonList(camera), provider.cameraInfoRegistry.cameras);
        assertTrue(provider.getLensFacingCameraIdFilter(CameraX.LensFacing.BACK) instanceof LensFacingFilter);
    }

    /**
     * Registers camera "0" with the shadow CameraManager and opens it with callbacks posted to the
     * main looper. Idling the looper delivers onOpened, and if that never happens the method
     * returns null.
     */
    private static CameraDevice openCamera() throws Exception {
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        CameraDevice[] opened = new CameraDevice[1];
        manager.openCamera("0", new CameraDevice.StateCallback() {
            @Override
            public void onOpened(CameraDevice camera) {
                opened[0] = camera;
            }

            @Override
            public void onDisconnected(CameraDevice camera) {
            }

            @Override
            public void onError(CameraDevice camera, int error) {
            }
        }, new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idle();
        return opened[0];
    }

    @Test
    public void sessionSetupIsCheckedAndItsSurfacesListed() throws Exception {
        CameraDevice device = openCamera();
        Surface surface = new Surface(new SurfaceTexture(1));
        // Both configs share one surface; the second carries "2" where the first has null.
        List<OutputConfig> outputs = Arrays.asList(new OutputConfig(surface, null), new OutputConfig(surface, "2"));
        CameraCaptureSession.StateCallback callback = new CameraCaptureSession.StateCallback() {
            @Override
            public void onConfigured(CameraCaptureSession session) {
            }

            @Override
            public void onConfigureFailed(CameraCaptureSession session) {
            }
        };
        SessionConfigs.validateSession(device, new SessionSetup(outputs, Runnable::run, callback));
        // extractSurfaces keeps one entry per config in order, duplicates included.
        assertEquals(Arrays.asList(surface, surface), SessionConfigs.extractSurfaces(outputs));
        for (SessionSetup bad : new SessionSetup[] {
                new SessionSetup(null, Runnable::run, callback), new SessionSetup(outputs, null, callback)}) {
            try {
                SessionConfigs.validateSession(device, bad);
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
        try {
            // A null state callback is rejected differently, with NullPointerException.
            SessionConfigs.validateSession(device, new SessionSetup(outputs, Runnable::run, null));
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void forcedSourceDelegatesAndForcesItsFlag() {
        boolean[] sourceFlag = {false};
        // A dynamic proxy answers calls by name: m returns sourceFlag[0], seekTo returns its
        // argument plus one, getOrientation returns 90 and anything else returns null.
        em source = (em) java.lang.reflect.Proxy.newProxyInstance(em.class.getClassLoader(), new Class<?>[] {em.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "m": return sourceFlag[0];
                        case "seekTo": return (Long) args[0] + 1;
                        case "getOrientation": return 90;
                        default: return null;
                    }
                });
        boolean[] force = {false};
        // The supplier reads force[0] on every call, so changing the array later affects forced.
        ForcedDataSource forced = new ForcedDataSource(source, () -> force[0]);
        // seekTo passes through: 10 goes to the source, which returns 11.
        assertEquals(11L, forced.seekTo(10L));
        assertEquals(90, forced.getOrientation());
        // With both flags false m is false; the force flag alone makes it true, and the source's
        // flag alone also makes it true.
        assertFalse(forced.m());
        force[0] = true;
        assertTrue(forced.m());
        force[0] = false;
        sourceFlag[0] = true;
        assertTrue(forced.m());
    }

    @Test
    public void fileIsLoadedAsAByteBuffer() throws Exception {
        java.io.File file = java.io.File.createTempFile("data", ".bin");
        java.nio.file.Files.write(file.toPath(), new byte[] {1, 2, 3});
        // The loader is built by the factory from an empty FactoryRegistry.
        DataLoader<java.io.File, java.nio.ByteBuffer> loader = new FileByteBufferLoader.Factory().build(new FactoryRegistry());
        assertTrue(loader.handles(file));
        // Width and height 0 with default options; the test only checks that the request's key is
        // built from the file.
        DataLoader.Request<java.nio.ByteBuffer> request = loader.buildLoadData(file, 0, 0, new LoadOptions());
        assertEquals(new SourceKey(file), request.sourceKey);
        Object[] got = new Object[1];
        // Either outcome is stored in got[0], data on success or the exception on failure.
        Fetcher.Callback<Object> callback = new Fetcher.Callback<Object>() {
            @Override
            public void onReady(Object data) {
                got[0] = data;
            }

            @Override
            public void onFailed(Exception e) {
                got[0] = e;
            }
        };
        request.fetcher.loadData(com.bumptech.glide.Priority.NORMAL, callback);
        // ByteBuffer equality compares remaining content, so this checks the bytes 1, 2, 3.
        assertEquals(java.nio.ByteBuffer.wrap(new byte[] {1, 2, 3}), got[0]);
        file.delete();
        // Once the file is deleted, a new fetcher must report an IOException through onFailed.
        new FileByteBufferLoader.FileByteBufferFetcher(file).loadData(com.bumptech.glide.Priority.NORMAL, callback);
        assertTrue(got[0] instanceof java.io.IOException);
    }
}
