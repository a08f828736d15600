package unnamed;

/** Holds the entry that MapConverter turns into a map; the entry may be absent. */
public class EntryHolder {
    private final NamedList entry;

    public EntryHolder(NamedList entry) {
        this.entry = entry;
    }

    public NamedList getEntry() {
        return entry;
    }
}
