/*
 * Pairs a name with an item list, both set at construction; the list is stored as passed, not
 * copied.
 */
package unnamed;

import java.util.List;

/** A name with its items. */
public class NamedList {
    private final String name;
    private final List<Object> items;

    public NamedList(String name, List<Object> items) {
        this.name = name;
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public List<Object> getItems() {
        return items;
    }
}
