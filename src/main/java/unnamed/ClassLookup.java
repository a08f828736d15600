/*
 * Wraps a Class and returns its binary name as Class.getName gives it, for example Outer$Inner for
 * a nested class.
 */
package unnamed;

/** The name of a model class. */
public final class ClassLookup {
    private final Class<?> cls;

    private ClassLookup(Class<?> cls) {
        this.cls = cls;
    }

    public static ClassLookup of(Class<?> cls) {
        return new ClassLookup(cls);
    }

    public String name() {
        return cls.getName();
    }
}
