package unnamed;

/** An item that ClassOrderComparator orders by its class. */
public class SortableItem {
}
