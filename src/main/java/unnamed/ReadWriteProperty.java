package unnamed;

/** A delegated property that can be read and written. */
public interface ReadWriteProperty<T, V> {
    V getValue(T thisRef, PropertyMeta<?> property);

    void setValue(T thisRef, PropertyMeta<?> property, V value);
}
