/*
 * Provides static helpers that throw NullPointerException on a null value, with a message built
 * from a parameter name, a plain message or an expression. It also offers null-tolerant equality
 * and string concatenation. The other parameter checks all end in checkNotNullParameter, and
 * checkNotNullValue ends in checkExpressionNotNull.
 */
package unnamed;

/** Null and equality checks of the utility classes (the Kotlin-style parameter and value checks). */
public final class Checks {
    private Checks() {
    }

    /**
     * Two nulls count as equal; otherwise a non-null a decides through its own equals.
     */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    public static void checkParameterNotNull(Object value, String name) {
        checkNotNullParameter(value, name);
    }

    public static void requireParameter(Object value, String name) {
        checkNotNullParameter(value, name);
    }

    /**
     * Unlike the parameter checks, this uses the name as the whole exception message.
     */
    public static void requireValue(Object value, String name) {
        checkNotNull(value, name);
    }

    public static void checkNotNull(Object value) {
        if (value == null) throw new NullPointerException();
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) throw new NullPointerException(message);
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }

    public static void checkNotNullValue(Object value, String expression) {
        checkExpressionNotNull(value, expression);
    }

    /**
     * Concatenation turns a null b into "null".
     */
    public static String concat(String a, Object b) {
        return a + b;
    }
}
