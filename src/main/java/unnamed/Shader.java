/*
 * Wraps an OpenGL ES 2.0 shader object by its type and handle. The source constructor compiles
 * through one shared compiler, which returns a handle only when compilation succeeds. delete
 * releases the GL object, but the handle field keeps its old value.
 */
package unnamed;

import android.opengl.GLES20;

import apkmanager.stringen.v1.He72594ad;

public final class Shader {
  public static final ShaderCompiler companion = new ShaderCompiler(null);
  public final int type;
  public final int handle;
  public final int getHandle() {
    return this.handle;
  }

  public final void delete() {
    GLES20.glDeleteShader(UnsignedValue.of(this.handle));
  }

  public Shader(int type, int handle) {
    this.type = type;
    this.handle = handle;
  }

  public Shader(int type, String source) {
    this(type, ShaderCompiler.create(companion, type, requireSource(source)));
  }

  // Checks the source before it reaches the delegating constructor call.
  private static String requireSource(String source) {
    Checks.requireParameter(source, He72594ad._se_v1("").intern());
    return source;
  }

  public static final class ShaderCompiler {
    public static final int create(ShaderCompiler shaderCompiler, int type, String source) {
      return shaderCompiler.compile(type, source);
    }

    public ShaderCompiler() {
    }

    public ShaderCompiler(ConstructorMarker marker) {
      this();
    }

    /**
     * Creates the shader object, attaches the source, compiles it and reads the compile status
     * into a one-element array.
     */
    public final int compile(int type, String source) {
      int shader = UnsignedValue.of(GLES20.glCreateShader(UnsignedValue.of(type)));
      DebugLog.log(Checks.concat(He72594ad._se_v1("").intern(), type));
      GLES20.glShaderSource(shader, source);
      GLES20.glCompileShader(shader);
      int[] status = new int[1];
      GLES20.glGetShaderiv(shader, GlParams.compileStatus(), status, 0);
      // A status of 0 means the compile failed. The message is built from the shader type, the
      // info log and the full source.
      if (status[0] == 0) {
        String message = He72594ad._se_v1("").intern() + type + He72594ad._se_v1("").intern() + GLES20.glGetShaderInfoLog(shader)
            + He72594ad._se_v1("").intern() + source;
        // The info log has already been read into the message, and the failed object is deleted
        // before throwing, so it does not stay allocated.
        GLES20.glDeleteShader(shader);
        throw new RuntimeException(message);
      }
      return shader;
    }

  }
}
