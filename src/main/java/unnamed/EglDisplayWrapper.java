/*
 * Wraps an EGLDisplay so it can be compared, hashed and printed by the display it holds. Two
 * wrappers are equal when Checks.areEqual accepts their displays, and a null display hashes to 0.
 */
package unnamed;

import android.opengl.EGLDisplay;

import apkmanager.stringen.v1.He72594ad;

public final class EglDisplayWrapper {
    public final EGLDisplay display;

    public EglDisplayWrapper(EGLDisplay display) {
        this.display = display;
    }

    public final EGLDisplay getDisplay() {
        return this.display;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EglDisplayWrapper)) {
            return false;
        }
        EglDisplayWrapper eglDisplayWrapper = (EglDisplayWrapper) other;
        if (!Checks.areEqual(this.display, eglDisplayWrapper.display)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        EGLDisplay value = this.display;
        // A null display gives 0, so wrappers of null still hash consistently with equals.
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        String empty = "";
        // String concatenation prints a null display as "null" after the stored prefix.
        return He72594ad._se_v1(empty).intern() + this.display + empty;
    }
}
