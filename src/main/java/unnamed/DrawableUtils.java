/*
 * Helpers for Android drawables, covering three jobs. One re-applies a drawable's state on API 29
 * and 30 when its class name matches a stored string. Another reads a drawable's optical insets as
 * a Rect: below API 29 this goes through reflection, which is resolved once in a static block. The
 * last maps an integer tint-mode code to a PorterDuff mode. The reflection path returns the shared
 * EMPTY_RECT instance when the lookup is unavailable or fails, so changing that Rect would affect
 * every later caller.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.PorterDuff.Mode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;

import apkmanager.stringen.v1.He72594ad;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DrawableUtils {
    /**
     * Used by refreshDrawableState as the temporary state when the drawable currently has no
     * state.
     */
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    public static final int[] EMPTY_STATE_SET = new int[0];
    /**
     * Shared instance returned by the reflection path whenever no insets can be read.
     */
    public static final Rect EMPTY_RECT = new Rect();

    // Only affects one specific drawable class on API 29 and 30
    public static void fixStateOnApi29(Drawable drawable) {
        String drawableClassName = drawable.getClass().getName();
        int currentApi = Build.VERSION.SDK_INT;
        // The class name is compared exactly, so subclasses of the matched class are not
        // refreshed.
        if (currentApi >= Build.VERSION_CODES.Q && currentApi < Build.VERSION_CODES.S && He72594ad._se_v1("").intern().equals(drawableClassName)) {
            refreshDrawableState(drawable);
        }
    }

    // Switches to a different state and back so the drawable re-applies its current state
    public static void refreshDrawableState(Drawable drawable) {
        int[] state = drawable.getState();
        // The temporary state must differ from the current one so that the final setState(state)
        // counts as a change; e.g. state {pressed} goes to {} and then back to {pressed}, while an
        // empty state goes through {checked}.
        if (state != null && state.length != 0) {
            drawable.setState(EMPTY_STATE_SET);
        } else {
            drawable.setState(CHECKED_STATE_SET);
        }
        drawable.setState(state);
    }

    /**
     * Returns true for every drawable, including null.
     */
    public static boolean isDrawableSupported(Drawable drawable) {
        return true;
    }

    public static Rect getOpticalBounds(Drawable drawable) {
        Rect rect;
        // On API 29 and above, the Insets fields are copied into the Rect's left, top, right and
        // bottom, so the Rect holds inset sizes rather than coordinates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Insets ins = OpticalInsetsHelper.getOpticalInsets(drawable);
            rect = new Rect(ins.left, ins.top, ins.right, ins.bottom);
        } else {
            // Below API 29, the drawable is first passed through DrawableHelper.unwrap and then
            // read by reflection.
            rect = OpticalInsetsReflector.reflectOpticalBounds(DrawableHelper.unwrap(drawable));
        }
        return rect;
    }

    /**
     * Only codes 3, 5, 9, 14, 15 and 16 are mapped; any other code, e.g. 7 or a negative value,
     * returns defaultMode unchanged, which may be null.
     */
    public static Mode parseTintMode(int value, Mode defaultMode) {
        Mode result;
        if (value == 3) {
            result = Mode.SRC_OVER;
        } else if (value == 5) {
            result = Mode.SRC_IN;
        } else if (value == 9) {
            result = Mode.SRC_ATOP;
        } else {
            switch (value) {
                case 14:
                    result = Mode.MULTIPLY;
                    break;
                case 15:
                    result = Mode.SCREEN;
                    break;
                case 16:
                    result = Mode.ADD;
                    break;
                default:
                    result = defaultMode;
                    break;
            }
        }
        return result;
    }

    public static class OpticalInsetsHelper {
        public static Insets getOpticalInsets(Drawable drawable) {
            return drawable.getOpticalInsets();
        }
    }

    public static class OpticalInsetsReflector {
        /**
         * Stays false unless every lookup in the static block succeeds.
         */
        public static boolean available = false;
        public static Method getOpticalInsetsMethod;
        public static Field leftField;
        public static Field rightField;
        public static Field bottomField;
        public static Field topField;

        // Looks up the insets accessor and its fields; all stay null if any lookup fails
        static {
            boolean found;
            Class clazz;
            try {
                clazz = Class.forName(He72594ad._se_v1("").intern());
                getOpticalInsetsMethod = Drawable.class.getMethod(He72594ad._se_v1("").intern(), new Class[0]);
                leftField = clazz.getField(He72594ad._se_v1("").intern());
                topField = clazz.getField(He72594ad._se_v1("").intern());
                rightField = clazz.getField(He72594ad._se_v1("").intern());
                bottomField = clazz.getField(He72594ad._se_v1("").intern());
                found = true;
            } catch (ClassNotFoundException | NoSuchFieldException | NoSuchMethodException e) {
                found = false;
            }
            available = found;
            // Clears any fields assigned before the failing lookup, so either all five references
            // are set or none are.
            if (!available) {
                getOpticalInsetsMethod = null;
                leftField = null;
                topField = null;
                rightField = null;
                bottomField = null;
            }
        }

        public static Rect reflectOpticalBounds(Drawable drawable) {
            // getOpticalBounds never calls this on API 29 and above, but the guard still returns
            // EMPTY_RECT there, and also when the lookup failed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || !available) {
                return DrawableUtils.EMPTY_RECT;
            }
            try {
                Object insets = getOpticalInsetsMethod.invoke(drawable, new Object[0]);
                // A null result from the accessor yields EMPTY_RECT instead of a zero-filled new
                // Rect.
                if (insets != null) {
                    return new Rect(leftField.getInt(insets), topField.getInt(insets), rightField.getInt(insets), bottomField.getInt(insets));
                }
                return DrawableUtils.EMPTY_RECT;
            } catch (IllegalAccessException | InvocationTargetException e) {
                return DrawableUtils.EMPTY_RECT;
            }
        }
    }

}
