/*
 * Repeatedly replaces a DrawableWrapper with the drawable it wraps, stopping at a non-wrapper or
 * at a wrapper with no inner drawable. DrawableWrapper exists only from API 23, so older versions
 * get the input back.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.os.Build;

/** The drawable inside wrapping drawables. */
public final class DrawableHelper {
    private DrawableHelper() {
    }

    public static Drawable unwrap(Drawable drawable) {
        while (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && drawable instanceof DrawableWrapper
                && ((DrawableWrapper) drawable).getDrawable() != null) {
            drawable = ((DrawableWrapper) drawable).getDrawable();
        }
        return drawable;
    }
}
