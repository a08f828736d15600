package unnamed;

/** A function of no arguments (minified name). */
public interface d80<T> {
    T invoke();
}
