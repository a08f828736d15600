package unnamed;

import android.content.Context;
import android.content.Intent;

/** A contract for starting an activity for a result: the Intent to send and how to read its answer. */
public abstract class ResultContract<I, O> {
    public abstract Intent createIntent(Context context, I input);

    public SynchronousResult<O> getSynchronousResult(Context context, I input) {
        return null;
    }

    public abstract O parseResult(int resultCode, Intent intent);

    /** An answer known without starting the activity. */
    public static final class SynchronousResult<T> {
        public final T value;

        public SynchronousResult(T value) {
            this.value = value;
        }
    }
}
