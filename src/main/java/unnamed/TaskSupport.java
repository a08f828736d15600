/*
 * Runs a callable on a given executor and records its value or exception in a DeferredTask, which
 * is returned at once. getResult later rethrows a recorded exception as ExecutionException.
 * AwaitListener opens a one-count latch on either outcome it is told of, so a thread can block on
 * the latch until then.
 */
package unnamed;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/** Runs callables as DeferredTasks and reads their outcome. */
public class TaskSupport {
    public static void checkNotMainThread(String message) {
        // A thread without a looper gets null, which never equals the main looper, so it passes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }

    public static <T> T getResult(DeferredTask<T> task) throws ExecutionException {
        // A recorded exception takes precedence over any result.
        if (task.getException() != null) {
            throw new ExecutionException(task.getException());
        }
        return task.getResult();
    }

    public <T> DeferredTask<T> call(Executor executor, Callable<T> callable) {
        DeferredTask<T> task = new DeferredTask<>();
        executor.execute(() -> {
            try {
                task.setResult(callable.call());
            } catch (Exception e) {
                task.setException(e);
            }
        });
        return task;
    }

    /** Opens its latch once the task succeeds or fails. */
    public static class AwaitListener<T> implements DeferredTask.SuccessListener<T>, DeferredTask.FailureListener {
        public final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public void onSuccess(T result) {
            latch.countDown();
        }

        @Override
        public void onFailure(Exception e) {
            latch.countDown();
        }
    }
}
