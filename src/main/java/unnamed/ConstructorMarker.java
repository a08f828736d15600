package unnamed;

/** Marks the synthetic constructors that take default arguments; never created. */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
