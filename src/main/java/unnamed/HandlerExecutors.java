/*
 * Adapts a Handler into an Executor whose execute posts each command to the handler's looper.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/** An Executor that posts to a Handler. */
public final class HandlerExecutors {
    private HandlerExecutors() {
    }

    public static Executor forHandler(Handler handler) {
        return command -> {
            // Handler.post returns false when its looper is quitting, and that case becomes the
            // RejectedExecutionException that Executor callers expect.
            if (!handler.post(command)) {
                throw new RejectedExecutionException(handler + " is shutting down");
            }
        };
    }
}
