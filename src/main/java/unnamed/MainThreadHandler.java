/*
 * Creates, once at class load, a dispatcher wrapping an asynchronous Handler on the main looper.
 * If that throws, handler stays null. createHandler finds the asynchronous handler by reflection:
 * on API 28 and later through a static Handler method found by name, and on older versions through
 * the three-argument constructor. It falls back to a plain Handler when that constructor does not
 * exist.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import apkmanager.stringen.v1.He72594ad;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

public final class MainThreadHandler {

    public static final HandlerDispatcherBase handler;
    private static volatile Choreographer choreographer;

    static {
        HandlerDispatcherBase o;

        try {
            o = new HandlerDispatcherImpl(MainThreadHandler.createHandler(Looper.getMainLooper(), true), null, 2, null);
        } catch (Throwable th) {
            o = null;
        }

        handler = o;
    }

    public static final Handler createHandler(Looper looper, boolean async) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (async) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Method method = Handler.class.getDeclaredMethod(He72594ad._se_v1("").intern(), Looper.class);
                Object invoke = method.invoke(null, looper);
                Objects.requireNonNull(invoke, He72594ad._se_v1("").intern());
                return (Handler) invoke;
            }
            Constructor<Handler> declaredConstructor;
            try {
                declaredConstructor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE);
            } catch (NoSuchMethodException e) {
                // This fallback returns an ordinary synchronous handler.
                return new Handler(looper);
            }
            // Boolean.TRUE is the third constructor argument, the asynchronous flag.
            return declaredConstructor.newInstance(looper, null, Boolean.TRUE);
        }
        return new Handler(looper);
    }
}
