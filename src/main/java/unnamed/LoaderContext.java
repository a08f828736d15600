package unnamed;

import android.content.Context;

/** The application context that the key store loader and its background task work in. */
public final class LoaderContext {
    public static volatile Context context;

    private LoaderContext() {
    }

    public static void attach(Context ctx) {
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }
}
