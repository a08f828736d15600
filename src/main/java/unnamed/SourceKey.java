/*
 * Wraps a model so that two keys are equal, and hash alike, exactly when their models are equal; a
 * null model makes both methods throw NullPointerException.
 */
package unnamed;

/** Identifies a loaded source by its model. */
public final class SourceKey {
    public final Object model;

    public SourceKey(Object model) {
        this.model = model;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SourceKey && model.equals(((SourceKey) o).model);
    }

    @Override
    public int hashCode() {
        return model.hashCode();
    }
}
