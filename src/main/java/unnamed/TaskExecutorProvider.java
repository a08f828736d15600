/*
 * Hands out one shared cached thread pool. Its threads are named "task" and run as daemons, so
 * idle pool threads do not keep the JVM alive.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The executor that TaskHelper runs its callables on. */
public final class TaskExecutorProvider {
    private static final ExecutorService DEFAULT = Executors.newCachedThreadPool(Util.H("task", true));

    private TaskExecutorProvider() {
    }

    public static Executor defaultExecutor() {
        return DEFAULT;
    }
}
