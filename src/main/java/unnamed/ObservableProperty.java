/*
 * Holds one value for a read-write property delegate, with two hooks for subclasses. setValue
 * first asks shouldChange whether to accept the new value, then stores it and calls onValueChanged
 * with the old and new values.
 */
package unnamed;

import apkmanager.stringen.v1.He72594ad;

public abstract class ObservableProperty<V> implements ReadWriteProperty<Object, V> {

    public V value;

    public ObservableProperty(V initialValue) {
        value = initialValue;
    }

    @Override
    public V getValue(Object thisRef, PropertyMeta<?> property) {
        Checks.checkNotNull(property, He72594ad._se_v1("").intern());
        return value;
    }

    @Override
    public void setValue(Object thisRef, PropertyMeta<?> property, V value) {
        Checks.checkNotNull(property, He72594ad._se_v1("").intern());
        V oldValue = this.value;
        // A veto leaves the stored value unchanged and skips the callback.
        if (!shouldChange(property, oldValue, value)) {
            return;
        }
        this.value = value;
        // The value is assigned first, so getValue inside the callback already returns the new
        // value.
        onValueChanged(property, oldValue, value);
    }

    public abstract void onValueChanged(PropertyMeta<?> property, V oldValue, V newValue);

    /**
     * By default every change is accepted, including one that sets the same value again.
     */
    public boolean shouldChange(PropertyMeta<?> property, V oldValue, V newValue) {
        Checks.checkNotNull(property, He72594ad._se_v1("").intern());
        return true;
    }

    @Override
    public String toString() {
        return He72594ad._se_v1("").intern() + value + "";
    }
}
