package unnamed;

import android.content.Context;

import java.util.List;

/** A module named in the ServiceDiscovery meta-data: set up with the context, then hands its services. */
public abstract class ModuleRegistrar {
    public abstract void initialize(Context context);

    public abstract List<ModuleService> getServices(Context context);
}
