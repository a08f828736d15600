/*
 * Holds the three parts of a camera capture session's setup: the output configurations, the
 * executor and the session state callback. They are fixed at construction and returned unchanged
 * by the getters.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

import java.util.List;
import java.util.concurrent.Executor;

/** The set-up of a camera capture session: outputs, executor and state callback. */
public final class SessionSetup {
    private final List<OutputConfig> outputs;
    private final Executor executor;
    private final CameraCaptureSession.StateCallback stateCallback;

    /**
     * No argument is checked, so a null list, executor or callback is stored as given.
     */
    public SessionSetup(List<OutputConfig> outputs, Executor executor, CameraCaptureSession.StateCallback stateCallback) {
        this.outputs = outputs;
        this.executor = executor;
        this.stateCallback = stateCallback;
    }

    public List<OutputConfig> getOutputs() {
        return outputs;
    }

    public Executor getExecutor() {
        return executor;
    }

    public CameraCaptureSession.StateCallback getStateCallback() {
        return stateCallback;
    }
}
