package unnamed;

import android.opengl.GLES20;

/** GL parameter names read by the shader compiler. */
public final class GlParams {
    private GlParams() {
    }

    public static int compileStatus() {
        return GLES20.GL_COMPILE_STATUS;
    }
}
