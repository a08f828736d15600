/*
 * Returns the name ClassLookup gives for the model's runtime class, after the model parameter has
 * been checked.
 */
package unnamed;

import apkmanager.stringen.v1.He72594ad;

public final class ModelClassNames {
  public static final String getModelClassName(TypedModel<?, ?, ?, ?> model) {
    Checks.requireParameter(model, He72594ad._se_v1("").intern());
    return ClassLookup.of(model.getClass()).name();
  }
}
