/*
 * Holds the outcome of asynchronous work that completes with either a result or an exception.
 * Listeners added before completion are queued and called by setResult or setException. Listeners
 * added afterward are called at once on the caller's thread, and only those whose kind matches the
 * outcome. State changes happen under the object's lock, while listener calls happen outside it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The result of work that ends later: success listeners get the result, failure listeners the exception. */
public class DeferredTask<T> {
    public interface SuccessListener<T> {
        void onSuccess(T result);
    }

    public interface FailureListener {
        void onFailure(Exception e);
    }

    private boolean complete;
    private T result;
    private Exception exception;
    private final List<SuccessListener<T>> successListeners = new ArrayList<>();
    private final List<FailureListener> failureListeners = new ArrayList<>();

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized T getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public DeferredTask<T> addSuccessListener(SuccessListener<T> listener) {
        synchronized (this) {
            if (!complete) {
                successListeners.add(listener);
                return this;
            }
        }
        // Runs outside the lock, so a listener can call back into this task without holding its
        // monitor. A task that ended with an exception skips late success listeners.
        if (exception == null) listener.onSuccess(result);
        return this;
    }

    public DeferredTask<T> addFailureListener(FailureListener listener) {
        synchronized (this) {
            if (!complete) {
                failureListeners.add(listener);
                return this;
            }
        }
        if (exception != null) listener.onFailure(exception);
        return this;
    }

    public void setResult(T value) {
        synchronized (this) {
            result = value;
            complete = true;
        }
        // A null value still counts as success, so every queued success listener receives null.
        for (SuccessListener<T> l : new ArrayList<>(successListeners)) l.onSuccess(value);
    }

    public void setException(Exception e) {
        synchronized (this) {
            exception = e;
            complete = true;
        }
        for (FailureListener l : new ArrayList<>(failureListeners)) l.onFailure(e);
    }
}
