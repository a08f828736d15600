/*
 * Wraps one stack trace element as a frame that ThrowableInfo builds; the element is kept
 * unchanged.
 */
package unnamed;

/** One frame of a ThrowableInfo. */
public class StackFrameInfo {
    private final StackTraceElement element;

    public StackFrameInfo(StackTraceElement element) {
        this.element = element;
    }

    public StackTraceElement getStackTraceElement() {
        return element;
    }
}
