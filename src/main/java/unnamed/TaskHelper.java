/*
 * Waits on a DeferredTask from a background thread, and submits Callables to the default executor
 * through the shared TaskSupport. await refuses to run on the main thread and returns at once if
 * the task is already complete. Otherwise it registers one listener for both success and failure
 * and waits on its latch before reading the result.
 */
package unnamed;

import apkmanager.stringen.v1.He72594ad;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public class TaskHelper {
    public static TaskSupport executor = new TaskSupport();

    public static <TResult> TResult await(DeferredTask<TResult> task) throws ExecutionException, InterruptedException {
        TaskSupport.checkNotMainThread(He72594ad._se_v1("").intern());
        // This fast path skips adding a listener when the outcome is already known.
        if (task.isComplete()) {
            return TaskSupport.getResult(task);
        } else {
            TaskSupport.AwaitListener listener = new TaskSupport.AwaitListener<TResult>();
            task.addSuccessListener(listener).addFailureListener(listener);
            // Waits with no timeout, and an interrupt surfaces as InterruptedException.
            listener.latch.await();
            return TaskSupport.getResult(task);
        }
    }

    public static <TResult> DeferredTask<TResult> submit(Callable<TResult> callableTask) {
        return executor.call(TaskExecutorProvider.defaultExecutor(), callableTask);
    }
}
