package unnamed;

/** The property that a delegate serves, by name. */
public class PropertyMeta<R> {
    private final String name;

    public PropertyMeta(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
