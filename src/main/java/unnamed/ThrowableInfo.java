/*
 * Wraps a Throwable and exposes its class name, message, suppressed exceptions, cause and frames.
 * Nested throwables and frames come back as new wrapper objects, built afresh on each call.
 */
package unnamed;

/** What StackTraceFormatter reads of a throwable: class, message, frames, suppressed and cause. */
public class ThrowableInfo {
    private final Throwable throwable;

    public ThrowableInfo(Throwable throwable) {
        this.throwable = throwable;
    }

    public String getClassName() {
        return throwable.getClass().getName();
    }

    public String getMessage() {
        return throwable.getMessage();
    }

    public ThrowableInfo[] getSuppressed() {
        Throwable[] suppressed = throwable.getSuppressed();
        // The result matches the throwable's own array in length and order, so no suppressed
        // exceptions give an empty array.
        ThrowableInfo[] out = new ThrowableInfo[suppressed.length];
        for (int i = 0; i < suppressed.length; i++) out[i] = new ThrowableInfo(suppressed[i]);
        return out;
    }

    public ThrowableInfo getCause() {
        Throwable cause = throwable.getCause();
        // A throwable that names itself as its cause is treated as having none, so walking the
        // causes does not loop on it.
        return cause == null || cause == throwable ? null : new ThrowableInfo(cause);
    }

    public StackFrameInfo[] getStackTrace() {
        StackTraceElement[] elements = throwable.getStackTrace();
        StackFrameInfo[] out = new StackFrameInfo[elements.length];
        for (int i = 0; i < elements.length; i++) out[i] = new StackFrameInfo(elements[i]);
        return out;
    }
}
