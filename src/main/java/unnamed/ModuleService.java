package unnamed;

/** A service that a ModuleRegistrar hands to ModuleLoader. */
public interface ModuleService {
}
